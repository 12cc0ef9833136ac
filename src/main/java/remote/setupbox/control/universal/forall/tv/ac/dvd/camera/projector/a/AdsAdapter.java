/*
 * Binds a list of AdsModel entries into rows that show an app name and an image loaded with
 * Picasso. A tap on the image hands the entry's play URL to an ACTION_VIEW intent. All rows share
 * the static imageSize: the first bind measures the container width after layout and stores it,
 * and later binds size the square image and the corner badge from the stored value. Rows are
 * marked non-recyclable, so each holder keeps the listeners and visibility state set for its own
 * position.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.AdsModel;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder>{
    List<AdsModel> ads = new ArrayList<>();
    Context context;
    /**
     * Width in pixels of the square image area, shared by every adapter instance. A value of 0
     * means it has not been measured yet, and because the field is static, the first measured
     * value lasts for the whole process.
     */
    public static int imageSize;
    public AdsAdapter(Context context, List<AdsModel> adsList){
        this.context = context;
        this.ads = adsList;
    }

    /**
     * Makes the image container a square of side imageSize and scales the corner badge from it:
     * the width is imageSize/3.6 and the height is that times 90/87. For imageSize 360 the badge
     * is 100 wide and (int)(100*90/87) = 103 tall.
     */
    private void resizeViews(AdViewHolder viewHolder){
        viewHolder.imageContainer.getLayoutParams().height = imageSize;
        viewHolder.imageContainer.getLayoutParams().width = imageSize;
        viewHolder.cornerImage.getLayoutParams().height = (int) (((double) imageSize / 3.6) * 90.0 / 87.0);
        viewHolder.cornerImage.getLayoutParams().width = (int) ((double) imageSize / 3.6);
    }
    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(final AdViewHolder viewHolder, final int position) {
        // Keeps RecyclerView from putting this holder back into its pool, so the visibility
        // changes and the Picasso callback stay with this position.
        viewHolder.setIsRecyclable(false);
        // The image stays hidden until onSuccess() below shows it.
        viewHolder.imageContainer.setVisibility(View.INVISIBLE);
        viewHolder.appNameText.setText(ads.get(position).getName());
        // Before the first measurement the width is unknown, so sizing waits for a global layout
        // pass; once imageSize is set, binds resize at once.
        if(imageSize==0){
            viewHolder.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so it measures only once.
                    // Older platforms offer only the deprecated removal method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        viewHolder.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        viewHolder.adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Every row bound before any layout registers its own listener, and each of
                    // them writes imageSize, so the last one to run sets the shared value.
                    imageSize = viewHolder.adContainer.getMeasuredWidth();
                    resizeViews(viewHolder);
                }
            });
        }else{
            resizeViews(viewHolder);
        }

        // onSuccess() reveals the image and name and hides the progress bar. onError() does nothing,
        // so in that case the progress bar stays visible.
        Picasso.with(context).load(ads.get(position).getImgurl()).into(viewHolder.adImage, new Callback() {
            @Override
            public void onSuccess() {
                System.gc();
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.appNameText.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError() {
            }
        });
        viewHolder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. The URL is
                // read from the list at click time, using the position captured at bind.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.splash_row_ad_data, viewGroup, false);
        return new AdViewHolder(view);
    }

    /**
     * Holds the views of one splash_row_ad_data row, looked up once when the holder is created.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{
        ImageView adImage, cornerImage;
        RelativeLayout imageContainer;
        ProgressBar progressBar;
        TextView appNameText;
        RelativeLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_ad_image);
            imageContainer = itemView.findViewById(R.id.fl_ad_image);
            cornerImage = itemView.findViewById(R.id.iv_corner_ad);
            progressBar = itemView.findViewById(R.id.progressBar);
            appNameText = itemView.findViewById(R.id.tv_app_name);
            adContainer = itemView.findViewById(R.id.rll_ad_image);
        }
    }
}
