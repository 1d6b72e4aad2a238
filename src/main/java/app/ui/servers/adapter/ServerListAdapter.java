package app.ui.servers.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;
import app.ui.servers.model.CountryGroupItem;
import app.ui.servers.model.ServerItem;
import app.vpn.model.VpnServer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import e.c.a.c.a.f.c_2;

import java.util.List;
import java.util.Locale;

public class ServerListAdapter extends e.c.a.c.a.a_2 {

    public ServerListListener listener;

    public ServerListAdapter(List<c_2> data, boolean aggregate) {
        super(data);

        a(0, R.layout.eb);
        a(1, R.layout.ef);
    }

    public final int getPingColor(long ping) {
        int color;
        if (ping <= 200) {
            color = R.color.ct;
        } else if (ping <= 400) {
            color = R.color.cx;
        } else {
            color = R.color.cs;
        }
        return u.getResources().getColor(color);
    }

    public final int getLoadColor(int load) {
        int color;
        if (load <= 50) {
            color = R.color.ct;
        } else if (load <= 90) {
            color = R.color.cx;
        } else {
            color = R.color.cs;
        }
        return u.getResources().getColor(color);
    }

    @Override
    public void a(final e.c.a.c.a.d_2 holder, Object data) {
        c_2 entity = (c_2) data;
        int type = entity.a();
        switch(type) {
            case 0: {
                final CountryGroupItem ge = (CountryGroupItem)entity;
                ImageView flagImage = (ImageView) holder.c(R.id.gy);
                RequestCreator creator = Picasso.get().load(VpnServer.getCountryFlagAssetsPath(ge.flagPath));
                creator.placeholder(R.drawable.ij);
                creator.into(flagImage, null);

                holder.a(R.id.gz,  String.format(Locale.US,"%d%%", ge.load));
                holder.b(R.id.gz, getLoadColor(ge.load));

                holder.b(R.id.gx, ge.expanded);

                if(ge.pingTime == -1){
                    holder.a(R.id.gw,  "");
                }
                else{
                    holder.a(R.id.gw,  String.format(Locale.US,"%dms", ge.pingTime));
                    holder.b(R.id.gw, getPingColor(ge.pingTime));
                }

                TextView gv = (TextView) holder.c(R.id.gv);
                if (ge.b != null) {
                    gv.setText(String.format(Locale.US,"%s(%d)", ge.groupName, ge.b.size()));
                } else {
                    gv.setText(ge.groupName);
                }

                int dr = ge.a ? R.drawable.id : R.drawable.ic;
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), dr);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    gv.setCompoundDrawables(null, null, drawable, null);
                }

                holder.itemView.setOnClickListener(p0 -> {
                    try {
                        int pos = holder.getAdapterPosition();
                        if (pos == -1 || pos >= getItemCount()) return;
                        // collapse an expanded group, expand a collapsed one
                        if (ge.a) {
                            int childPos = pos - g();
                            e.c.a.c.a.f.b_2 group = f(childPos);
                            if (group == null) {
                                return;
                            }
                            int subItemCount = i(childPos);
                            ((e.c.a.c.a.f.a_2) group).a = false;
                            childPos = g() + childPos;
                            notifyItemChanged(childPos);
                            notifyItemRangeRemoved(childPos + 1, subItemCount);
                        } else {
                            d(pos);
                        }
                    } catch (Throwable ignored) {
                    }
                });

                holder.a(R.id.gx, p12 -> {
                    if (listener != null) {
                        ((ServerListFragment)listener).autoSelectServer(ge);
                    }
                });
            }
            break;
            case 1: {
                final ServerItem se = (ServerItem)entity;
                ImageView flagImage = (ImageView) holder.c(R.id.gy);
                RequestCreator creator = Picasso.get().load(VpnServer.getCountryFlagAssetsPath(se.country));
                creator.placeholder(R.drawable.ij);
                creator.into(flagImage, null);

                holder.a(R.id.gv, se.alias);

                holder.a(R.id.gz, String.format(Locale.US,"%d%%", se.load));
                holder.b(R.id.gz, getLoadColor(se.load));

                holder.b(R.id.gx, se.vip);

                if(se.pingTime == -1){
                    holder.a(R.id.gw, "");
                }
                else{
                    holder.a(R.id.gw, String.format(Locale.US,"%dms", se.pingTime));
                    holder.b(R.id.gw, getPingColor(se.pingTime));
                }

                holder.a(R.id.gx, p12 -> {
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
