/*
 * Adapts three parallel lists of links, icon URLs and names to grid items. It reuses recycled
 * views and fills each one with the static bind helper, which MoreAppsListAdapter also calls so
 * both show the same item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import magic.movement.ultrasoundscanner.R;

/**
 * Shows each app's icon and name in a grid; the grid's own listener handles taps.
 */
public class MoreAppsGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> links;
    private final ArrayList<String> iconLinks;
    private final ArrayList<String> names;

    public MoreAppsGridAdapter(Context context, ArrayList<String> links, ArrayList<String> iconLinks,
                               ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.iconLinks = iconLinks;
        this.names = names;
    }

    /**
     * Puts one app's icon and name into an item made from R.layout.more_apps_item.
     */
    static void bind(Context context, View item, String iconLink, String name) {
        // Picasso loads the icon asynchronously into the ImageView while the name is set at once.
        // Both lookups need the item to contain app_icon and app_name.
        Picasso.with(context).load(iconLink).into((ImageView) item.findViewById(R.id.app_icon));
        ((TextView) item.findViewById(R.id.app_name)).setText(name);
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so links and icon links must be at least as long, or
        // getView and getItem throw at the last positions.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the link, so a grid listener can read the tapped app's link through
        // getItemAtPosition.
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view gets its icon and name overwritten by bind, so nothing from its previous
        // position stays.
        View item = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.more_apps_item, parent, false);
        bind(context, item, iconLinks.get(position), names.get(position));
        return item;
    }
}
