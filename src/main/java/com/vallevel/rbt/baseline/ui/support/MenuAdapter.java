/*
 * Backs the drawer menu list with option labels, one row each, reusing recycled rows. A cart count
 * is shown only on the row whose label equals the catalogue string, and only when it is above
 * zero. setCartCount does not redraw anything itself, so the list needs a BaseAdapter change
 * notification before the new count appears.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.rbt.oi.somdechamada.R;

import java.util.List;

/**
 * The drawer menu: one row per option label; the catalogue row shows the cart count.
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> options;
    private int cartCount;

    public MenuAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so every view in it is set again below rather than
        // only on fresh rows.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.menu_row, parent, false);
        String option = getItem(position);
        ((TextView) row.findViewById(R.id.setting_text)).setText(option);
        TextView count = (TextView) row.findViewById(R.id.setting_count);
        // Matching is by label text, so the count appears only on the row whose text equals
        // tab_view_catalogue. For example, cartCount 3 shows "3" on that row, and 0 hides it.
        boolean isCatalogue = option.equals(context.getString(R.string.tab_view_catalogue));
        count.setVisibility(isCatalogue && cartCount > 0 ? View.VISIBLE : View.GONE);
        // The text is written even when the count is hidden, so a recycled row that turns visible
        // later never shows an old count.
        count.setText(String.valueOf(cartCount));
        return row;
    }
}
