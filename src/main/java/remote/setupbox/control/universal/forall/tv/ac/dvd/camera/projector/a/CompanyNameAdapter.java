/*
 * Shows a filterable list of company names. A tap hides the soft keyboard and opens
 * LetsStartActivity with the device type and image name taken from SelectCompanyActivity's static
 * fields, plus the chosen name. setCompanyNames() swaps in a filtered list and toggles
 * SelectCompanyActivity's static list and empty views. Those statics must therefore be set before
 * that method or a row click runs.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.LetsStartActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SelectCompanyActivity;

public class CompanyNameAdapter extends RecyclerView.Adapter<CompanyNameAdapter.CompanyViewHolder> {
    Context context;
    ArrayList<String> companyNames;


    public CompanyNameAdapter(Context context,ArrayList<String> companyName){
        this.context = context;
        this.companyNames = companyName;
    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 puts no restriction on the request, so the keyboard is hidden however it was
        // opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    @Override
    public int getItemCount() {
        return companyNames.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the given names into a new list, so later changes to the caller's list do not reach
     * the adapter. An empty list hides the RecyclerView and shows noDataView; one or more names do
     * the reverse.
     */
    public void setCompanyNames(ArrayList<String> filterNames){
        this.companyNames = new ArrayList<>();
        this.companyNames.addAll(filterNames);
        notifyDataSetChanged();
        if(companyNames.size()>0){
            SelectCompanyActivity.recyclerView.setVisibility(View.VISIBLE);
            SelectCompanyActivity.noDataView.setVisibility(View.GONE);
        }else{
            SelectCompanyActivity.recyclerView.setVisibility(View.GONE);
            SelectCompanyActivity.noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, final int position) {
        holder.nameText.setText(companyNames.get(position));
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter to be built with an Activity context.
                hideKeyboard((Activity) context);
                Intent intent = new Intent(context, LetsStartActivity.class);
                intent.putExtra("id",SelectCompanyActivity.deviceType);
                intent.putExtra("imagename",SelectCompanyActivity.imageName);
                // An empty filename is sent with the tapped name. The name is read at click time
                // from the current list, using the position captured at bind.
                intent.putExtra("filename","");
                intent.putExtra("name",companyNames.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CompanyViewHolder(LayoutInflater.from(context).inflate(R.layout.company_name_item,null));
    }

    /**
     * Holds the name text and the clickable row of one company_name_item.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        LinearLayout rowLayout;
        public CompanyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_remotename);
            rowLayout = itemView.findViewById(R.id.mainlout);
        }
    }


}
