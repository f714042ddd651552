// Stand-in for the outside com.insta.base flexible adapter's base of items that sit under a header.
package com.insta.base.ui.flexibleadapter.b;

public abstract class b_2 extends a_2 {
}
