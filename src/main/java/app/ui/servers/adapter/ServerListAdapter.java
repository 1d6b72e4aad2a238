/*
 * Renders an expandable server list with two row types, country groups (type 0) and single servers
 * (type 1), each mapped to its own layout. convert fills each row with a flag image, load
 * percentage, ping time and name, and colors load and ping by thresholds. Tapping a group row
 * collapses or expands it, and each row's check control forwards its group or server to the
 * listener.
 */
package app.ui.servers.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;
import app.ui.servers.model.CountryGroupItem;
import app.ui.servers.model.ServerItem;
import app.vpn.model.VpnServer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Locale;

public class ServerListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Must be a ServerListFragment, because both click handlers cast it to that class before
     * calling it.
     */
    public ServerListListener listener;

    public ServerListAdapter(List<MultiItemEntity> data, boolean aggregate) {
        super(data);

        // Type ids match getItemType of CountryGroupItem (0) and ServerItem (1).
        addItemType(0, R.layout.eb);
        addItemType(1, R.layout.ef);
    }

    /**
     * Maps ping in ms to a color: up to 200 gives ct, up to 400 gives cx, and above that cs. For
     * example, 250 yields cx.
     */
    public final int getPingColor(long ping) {
        int color;
        if (ping <= 200) {
            color = R.color.ct;
        } else if (ping <= 400) {
            color = R.color.cx;
        } else {
            color = R.color.cs;
        }
        return mContext.getResources().getColor(color);
    }

    /**
     * Applies the same banding to load percent: up to 50 gives ct, 51 to 90 gives cx, and above 90
     * gives cs. For example, 75 yields cx.
     */
    public final int getLoadColor(int load) {
        int color;
        if (load <= 50) {
            color = R.color.ct;
        } else if (load <= 90) {
            color = R.color.cx;
        } else {
            color = R.color.cs;
        }
        return mContext.getResources().getColor(color);
    }

    @Override
    public void convert(final BaseViewHolder holder, Object data) {
        MultiItemEntity entity = (MultiItemEntity) data;
        int type = entity.getItemType();
        switch(type) {
            case 0: {
                final CountryGroupItem ge = (CountryGroupItem)entity;
                ImageView flagImage = holder.getView(R.id.gy);
                RequestCreator creator = Picasso.get().load(VpnServer.getCountryFlagAssetsPath(ge.flagPath));
                creator.placeholder(R.drawable.ij);
                creator.into(flagImage, null);

                // Shown as a percentage, e.g. load 42 becomes "42%" in its load band's color.
                holder.setText(R.id.gz,  String.format(Locale.US,"%d%%", ge.load));
                holder.setTextColor(R.id.gz, getLoadColor(ge.load));

                holder.setChecked(R.id.gx, ge.expanded);

                // -1 means there is no ping result, so the text is cleared and no ping color is
                // applied.
                if(ge.pingTime == -1){
                    holder.setText(R.id.gw,  "");
                }
                else{
                    holder.setText(R.id.gw,  String.format(Locale.US,"%dms", ge.pingTime));
                    holder.setTextColor(R.id.gw, getPingColor(ge.pingTime));
                }

                TextView gv = holder.getView(R.id.gv);
                // With children present, the name carries their count, e.g. a group of 3 servers
                // shows "name(3)".
                if (ge.mSubItems != null) {
                    gv.setText(String.format(Locale.US,"%s(%d)", ge.groupName, ge.mSubItems.size()));
                } else {
                    gv.setText(ge.groupName);
                }

                int dr = ge.mExpandable ? R.drawable.id : R.drawable.ic;
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), dr);
                if (drawable != null) {
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    gv.setCompoundDrawables(null, null, drawable, null);
                }

                holder.itemView.setOnClickListener(view -> {
                    try {
                        int pos = holder.getAdapterPosition();
                        // Ignores clicks on a row that is being removed or is already gone from
                        // the adapter.
                        if (pos == RecyclerView.NO_POSITION || pos >= getItemCount()) return;
                        // collapse an expanded group, expand a collapsed one
                        if (ge.mExpandable) {
                            // The adapter position counts header rows, while getExpandableItem
                            // takes a data index. With one header, pos 3 maps to data index 2.
                            int childPos = pos - getHeaderLayoutCount();
                            IExpandable group = getExpandableItem(childPos);
                            if (group == null) {
                                return;
                            }
                            // recursiveCollapse removes the children and returns how many there
                            // were. With 4 children, the group row at 3 is refreshed and rows 4 to
                            // 7 are reported as removed.
                            int subItemCount = recursiveCollapse(childPos);
                            ((AbstractExpandableItem) group).mExpandable = false;
                            // Converts back to an adapter position for the notifications.
                            childPos = getHeaderLayoutCount() + childPos;
                            notifyItemChanged(childPos);
                            notifyItemRangeRemoved(childPos + 1, subItemCount);
                        } else {
                            expand(pos);
                        }
                    } catch (Throwable ignored) {
                    }
                });

                // The group's check control hands the whole group to the listener's
                // autoSelectServer.
                holder.setOnClickListener(R.id.gx, view -> {
                    if (listener != null) {
                        ((ServerListFragment)listener).autoSelectServer(ge);
                    }
                });
            }
            break;
            case 1: {
                final ServerItem se = (ServerItem)entity;
                ImageView flagImage = holder.getView(R.id.gy);
                RequestCreator creator = Picasso.get().load(VpnServer.getCountryFlagAssetsPath(se.country));
                creator.placeholder(R.drawable.ij);
                creator.into(flagImage, null);

                holder.setText(R.id.gv, se.alias);

                holder.setText(R.id.gz, String.format(Locale.US,"%d%%", se.load));
                holder.setTextColor(R.id.gz, getLoadColor(se.load));

                holder.setChecked(R.id.gx, se.vip);

                if(se.pingTime == -1){
                    holder.setText(R.id.gw, "");
                }
                else{
                    holder.setText(R.id.gw, String.format(Locale.US,"%dms", se.pingTime));
                    holder.setTextColor(R.id.gw, getPingColor(se.pingTime));
                }

                // Forwards the tapped server to the listener's onServerClicked.
                holder.setOnClickListener(R.id.gx, view -> {
                    if (listener != null) {
                        ((ServerListFragment)listener).onServerClicked(se);
                    }
                });

            }
            break;
        }
    }


    public interface ServerListListener {
        void onServerClicked(ServerItem item);

        void autoSelectServer(CountryGroupItem group);
    }
}
