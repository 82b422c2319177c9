/*
 * Binds an expandable list whose group rows are left to SimpleExpandableListAdapter and whose
 * child rows are filled by hand: a String read with key childFrom[0] goes into the TextView
 * childTo[0], and an Integer drawable resource id read with key childFrom[1] goes into the
 * ImageView childTo[1]. The constructor hands everything to the superclass and also keeps the
 * child keys and view ids, because getChildView reads them directly.
 */
package evvolix.siscode.Enterprise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Child rows show the company's name and its trademark drawable; group rows bind as
 * SimpleExpandableListAdapter does.
 */
public class EplistAdapter extends SimpleExpandableListAdapter {

    /**
     * Child map keys; getChildView uses only the first two, paired by index with childTo.
     */
    private String[] childFrom;
    private int[] childTo;

    /**
     * Each child map must hold a String under childFrom[0] and an Integer under childFrom[1], or
     * the casts in getChildView throw ClassCastException.
     */
    public EplistAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
                         String[] groupFrom, int[] groupTo,
                         List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                         String[] childFrom, int[] childTo) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        this.childFrom = childFrom;
        this.childTo = childTo;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; otherwise the superclass inflates
        // childLayout.
        View v = convertView != null ? convertView : newChildView(isLastChild, parent);
        // The superclass returns the child's map from childData, looked up by group and child
        // position.
        Map<?, ?> data = (Map<?, ?>) getChild(groupPosition, childPosition);
        ((TextView) v.findViewById(childTo[0])).setText((String) data.get(childFrom[0]));
        ((ImageView) v.findViewById(childTo[1])).setImageResource((Integer) data.get(childFrom[1]));
        return v;
    }
}
