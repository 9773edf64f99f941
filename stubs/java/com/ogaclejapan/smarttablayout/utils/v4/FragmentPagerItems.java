/*
 * Stand-in for SmartTabLayout's utils-v4 FragmentPagerItems, which no registry serves: the list of
 * pages (title and fragment class) that FragmentPagerItemAdapter shows.
 */
package com.ogaclejapan.smarttablayout.utils.v4;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FragmentPagerItems extends ArrayList<FragmentPagerItems.Item> {

    /**
     * An item holds only a title and a fragment class, whereas the library's items can also carry
     * fragment arguments.
     */
    public static class Item {
        final CharSequence title;
        final Class<? extends Fragment> fragmentClass;

        Item(CharSequence title, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {
        private final Context context;
        private final FragmentPagerItems items = new FragmentPagerItems();

        Creator(Context context) {
            this.context = context;
        }

        public Creator add(int titleRes, Class<? extends Fragment> fragmentClass) {
            return add(context.getString(titleRes), fragmentClass);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass) {
            items.add(new Item(title, fragmentClass));
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
