// Stand-in for the outside com.insta.base flexible adapter's item that knows its header.
package com.insta.base.ui.flexibleadapter.b;

public interface g {
    f c();

    void a(f header);
}
