// Stand-in for the outside com.insta.base flexible adapter's header item type.
package com.insta.base.ui.flexibleadapter.b;

public interface f {
}
