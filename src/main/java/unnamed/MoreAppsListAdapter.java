/*
 * RecyclerView adapter over the same three parallel lists as the grid. Items are inflated from the
 * same layout and filled by MoreAppsGridAdapter.bind. Each holder listens for its own taps and
 * resolves the link from its current adapter position.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import magic.movement.ultrasoundscanner.R;

/**
 * The horizontal list of more apps: each app's icon and name; a tap opens that app's link.
 */
public class MoreAppsListAdapter extends RecyclerView.Adapter<MoreAppsListAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> links;
    private final ArrayList<String> iconLinks;
    private final ArrayList<String> names;

    public MoreAppsListAdapter(Context context, ArrayList<String> links, ArrayList<String> iconLinks,
                               ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.iconLinks = iconLinks;
        this.names = names;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.more_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MoreAppsGridAdapter.bind(context, holder.itemView, iconLinks.get(position), names.get(position));
    }

    @Override
    public int getItemCount() {
        // Sized by names, like the grid, so links and icon links must keep pace with it.
        return names.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View itemView) {
            super(itemView);
            // The holder itself is the listener, set once per inflated view, so rebinding a
            // recycled view needs no new listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, not bind time, so a recycled holder opens
            // the app it currently shows.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(getAdapterPosition())));
            try {
                // With no app able to handle the link, the tap shows a toast instead of throwing.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
