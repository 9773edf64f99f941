/*
 * Backs a ListView of contacts, where each row shows a name, a number, a round photo and a
 * checkbox. In single mode only one box stays checked: checkedStates holds a flag per position,
 * and the static selectedPosition and selectedCheckBox track the current pick across all adapter
 * instances. In multiple mode each ContactEntry keeps its own state through setSelected. The
 * constructor resets selectedPosition and sizes checkedStates to the list at that moment.
 * getPositionForSection lets an index jump to the first contact whose name starts with a given
 * letter.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Static, so it is shared by every adapter instance; -1 means no row is picked, and each
     * constructor call resets it to that.
     */
    public static int selectedPosition;
    private static final String TAG = ContactListAdapter.class.getName();
    /**
     * Static box of the last checked row in single mode; unlike selectedPosition, the constructor
     * does not reset it.
     */
    public static CheckBox selectedCheckBox = null;
    private Context context;
    private List<ContactEntry> contacts;
    /**
     * One flag per position for single mode, fixed at the list size given to the constructor, so
     * positions beyond that size have no slot.
     */
    private final boolean[] checkedStates;
    private boolean multiple;
    private final AppLogger logger = AppLogger.getLogger(ContactListAdapter.class);

    public ContactListAdapter(Context context, List<ContactEntry> contacts, boolean multiple) {
        super();
        this.multiple = multiple;
        this.context = context;
        this.contacts = contacts;

        selectedPosition = -1;
        checkedStates = new boolean[contacts.size()];

    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type (3 contacts give types 0, 1 and 2, with getViewTypeCount
     * returning 3), so the ListView only hands back a recycled view for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {

        // The '#' section always maps to the top of the list.
        if (section == '#') {
            return 0;
        }

        for (int i = 0; i < contacts.size(); i++) {
            // Compares the upper-cased first character with the section code, so section 'M'
            // matches "maria"; each name must have at least one character for charAt(0).
            if (contacts.get(i).getName().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no name starts with that letter.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // No sections are exposed, so only getPositionForSection carries meaning for an index.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        View v = convertView;
        final ViewHolder viewHolder;

        // A new row inflates the layout for the current mode and caches its child views in a
        // ViewHolder kept as the view tag.
        if (v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            if (!multiple) {
                v = li.inflate(R.layout.listrow_user_single, null);
            } else {
                v = li.inflate(R.layout.listrow_user_multiple, null);
            }

            viewHolder = new ViewHolder();

            viewHolder.nameView = (TextView) v
                    .findViewById(R.id.contact_name);
            viewHolder.numberView = (TextView) v
                    .findViewById(R.id.contact_num);
            viewHolder.checkBox = (CheckBox) v
                    .findViewById(R.id.check_contact);

            viewHolder.photoView = (ImageView) v.findViewById(R.id.contact_pic);

            v.setTag(viewHolder);

            // The checkbox is also stored under R.id.check_contact so that the activity's item
            // click handler can fetch and toggle it straight from the row view.
            v.setTag(R.id.check_contact, viewHolder.checkBox);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        if (position < contacts.size()) {
            ContactEntry entry = contacts.get(position);

            // The position is stored on the box so the multiple-mode listener can find its entry
            // without capturing a stale position.
            viewHolder.checkBox.setTag(position);

            viewHolder.nameView.setText(entry.getName());
            viewHolder.numberView.setText(entry.getNumber());

            // Loads the photo as a bitmap with no disk caching and shows the default image while
            // loading and on error.
            Glide.with(context)
                    .load(entry.getPhotoUri())
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_default_img)
                    .error(R.drawable.ic_default_img)
                    .into(new BitmapImageViewTarget(viewHolder.photoView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            viewHolder.photoView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            if (!multiple) {
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CheckBox checkBox = (CheckBox) buttonView;

                        // Records the new state before moving the single selection, so the restore
                        // at the end of getView reads the right flag.
                        checkedStates[position] = isChecked;

                        if (checkedStates[position]) {
                            viewHolder.checkBox.setChecked(true);
                        } else {
                            viewHolder.checkBox.setChecked(false);
                        }

                        if (checkBox.isChecked()) {

                            // When another row becomes checked, its old flag is cleared and its
                            // box unchecked, then the list is redrawn; for example, checking row 5
                            // after row 2 sets checkedStates[2] to false and selectedPosition to
                            // 5.
                            if (selectedPosition != position) {
                                if (selectedPosition != -1) {
                                    checkedStates[selectedPosition] = false;
                                }
                                if ((selectedCheckBox != null)
                                        && (selectedCheckBox != checkBox)) {
                                    selectedCheckBox.setChecked(false);
                                    notifyDataSetChanged();
                                }
                                selectedCheckBox = checkBox;
                                selectedPosition = position;
                            }
                        }
                    }
                });
            } else {
                // In multiple mode the state goes onto the entry itself, so any number of boxes
                // can stay checked.
                viewHolder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                // position set for the checkbox using setTag
                                int taggedPosition = (Integer) buttonView.getTag();
                                // keep the checkbox state on the entry
                                contacts.get(taggedPosition).setSelected(buttonView.isChecked());
                            }
                        });
            }
        }

        // The listener is attached first, so this restore fires it whenever it changes the box. In
        // multiple mode each contact keeps its own state.
        viewHolder.checkBox.setChecked(multiple ? contacts.get(position).isSelected() : checkedStates[position]);
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // Matches one view type per row and returns 1 for an empty list, so the type count never
        // drops to zero.
        return contacts.size() > 0 ? getCount() : 1;
    }

    /**
     * Caches the four child views of a row so that getView does not look them up again on reuse.
     */
    private static class ViewHolder {

        TextView nameView;
        TextView numberView;
        CheckBox checkBox;
        ImageView photoView;
    }

}
