/*
 * Lists DeviceInfo entries as rows that show the codeset text and a drawable named by the model
 * name. Taps and long presses are forwarded, with the row position, to listeners supplied after
 * construction. Both listeners must be set through setClickListener and setLongClickListener
 * before the user interacts, because the row handlers call them directly.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.c.ItemClickListener;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.c.ItemLongClickListener;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.DeviceInfo;

public class RemoteAdapter extends RecyclerView.Adapter<RemoteAdapter.RemoteViewHolder> {
    private ArrayList<DeviceInfo> remotes;
    Context context;
    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;
    public RemoteAdapter(Context context,ArrayList<DeviceInfo> remotes){
        this.remotes = remotes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return remotes.size();
    }

    @Override
    public void onBindViewHolder(RemoteViewHolder viewHolder, final int position) {
        final DeviceInfo deviceInfo = remotes.get(position);
        // The row title shows the codeset, while the model name is used only to pick the icon.
        viewHolder.nameText.setText(deviceInfo.getCodeset());
        // getIdentifier returns 0 when no drawable matches the model name.
        int image_resource = context.getResources().getIdentifier(deviceInfo.getModelName(),"drawable",context.getPackageName());
        viewHolder.imageView.setImageResource(image_resource);
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was bound, not the holder's current
                // adapter position.
                clickListener.onItemClick(view, position);
            }
        });
        viewHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickListener.onItemLongClick(view, position);
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }
    @Override
    public RemoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching it, so the row root's layout params are
        // applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.remote_item, viewGroup, false);
        return new RemoteViewHolder(view);
    }

    /**
     * Holds the icon, title and clickable row of one remote_item, the same layout ids that
     * BrandAdapter uses.
     */
    public class RemoteViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        LinearLayout rowLayout;
        public RemoteViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.id_image);
            nameText = itemView.findViewById(R.id.id_remotename);
            rowLayout = itemView.findViewById(R.id.rc_row);
        }
    }
}
