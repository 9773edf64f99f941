/*
 * Butter Knife binder that fills IndexTableActivity's add button, cancel button and search field
 * from the views with the matching ids. bind fails through findRequiredView if any of them is
 * absent from the layout, and unbind sets all three fields back to null.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.vallevel.rbt.oi.somdechamada.R;

public class IndexTableActivity$$ViewBinder<T extends IndexTableActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a field description that findRequiredView uses in its error message
        // when the view is missing.
        view = finder.findRequiredView(source, R.id.add_contact, "field 'addContact'");
        target.addContact = finder.castView(view, R.id.add_contact, "field 'addContact'");
        view = finder.findRequiredView(source, R.id.cancel_contact, "field 'cancelContact'");
        target.cancelContact = finder.castView(view, R.id.cancel_contact, "field 'cancelContact'");
        view = finder.findRequiredView(source, R.id.edit_text_search_category, "field 'searchText'");
        target.searchText = finder.castView(view, R.id.edit_text_search_category, "field 'searchText'");
    }

    @Override
    public void unbind(T target) {
        target.addContact = null;
        target.cancelContact = null;
        target.searchText = null;
    }
}
