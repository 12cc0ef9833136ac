/*
 * Lists ProfileItem brands as rows that show the subtitle and a drawable found by icon name, and
 * reports a tapped row to the OnBrandClickListener given at construction. Before calling the
 * listener, a click stores the row index in AppUtils.selectedPosition, a static that other code
 * can read.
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
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.ProfileItem;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    Context context;
    ArrayList<ProfileItem> brands;
    OnBrandClickListener listener;
    public BrandAdapter(Context context, ArrayList<ProfileItem> brands, OnBrandClickListener listener){
        this.context = context;
        this.brands = brands;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(BrandViewHolder brandViewHolder, final int i) {
        final ProfileItem profile = brands.get(i);
        // The download marker in the shared remote_item layout is hidden on every brand row.
        brandViewHolder.downloadIcon.setVisibility(View.GONE);
        brandViewHolder.nameText.setText(profile.getSubtitle());
        // getIdentifier returns 0 when no drawable has the item's icon name.
        int image_resource = context.getResources().getIdentifier(profile.getIconName(),"drawable",context.getApplicationContext().getPackageName());
        brandViewHolder.imageView.setImageResource(image_resource);
        brandViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the bind-time index in the shared static and then uses that same value to
                // pick the item passed to the listener.
                int pos = AppUtils.selectedPosition = i;
                listener.onBrandClick(brands.get(pos));
            }
        });
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the inflater does not apply layout params from the row's
        // root element.
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.remote_item,null));
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView imageView,downloadIcon;
        LinearLayout rowLayout;
        public BrandViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_remotename);
            imageView = itemView.findViewById(R.id.id_image);
            downloadIcon = itemView.findViewById(R.id.id_download);
            rowLayout = itemView.findViewById(R.id.rc_row);
        }
    }

    /**
     * Callback that receives the ProfileItem of the tapped row.
     */
    public interface OnBrandClickListener{
         void onBrandClick(ProfileItem profile);
    }
}
