/*
 * Shows a list of candidate places in a RecyclerView and asks the user to confirm a location when
 * a row is tapped. On confirmation it builds a send-multiple mail intent. The intent text combines
 * the temple name and description held statically on PickPlaceActivity with the tapped place's
 * latitude and longitude, and it attaches the URIs from TempleActivity.uriList. It then starts
 * that intent for a result and finishes the picking activity, while cancelling only finishes it.
 * filterList swaps the backing list and redraws every row, and getItemCount treats a null list as
 * empty.
 */
package org.renletro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.List;

import org.renletro.R;
import org.renletro.activities.PickPlaceActivity;
import org.renletro.activities.TempleActivity;
import org.renletro.model.PlacePickerList;

public class PlacePickerListAdapter  extends RecyclerView.Adapter<PlacePickerListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PlacePickerList> mDataset;
    /**
     * Static, so one value is shared by every adapter instance; -1 matches no row, and the
     * constructor resets it to that.
     */
    private static int currentPosition = -1;
    /**
     * Request code passed with the mail intent to startActivityForResult.
     */
    private int EMAIL_INTENT = 3;

    public PlacePickerListAdapter(Context context, List<PlacePickerList> myDataset) {
        this.context = context;
        mDataset = myDataset;
        // Obtained once from the given context and reused for every row in onCreateViewHolder.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentPosition = -1;
    }
    @NonNull
    @Override
    public PlacePickerListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = this.inflater.inflate(R.layout.activity_placelist_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlacePickerListAdapter.ViewHolder holder, final int position) {
        // Binds nothing while the list is empty.
        if(mDataset.size() > 0){
            final PlacePickerList placepickerList = mDataset.get(position);
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            holder.placename.setText(placepickerList.getPlaceName());

            // The highlighted row only changes its text colour; other rows also reset their
            // background, because a recycled view can keep styling from an earlier bind.
            if(position == currentPosition){
                holder.placename.setTextColor(context.getResources().getColor(R.color.bg_white));
            }else {
                holder.placename.setBackgroundResource(R.color.bg_white);
                holder.placename.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allow file:// URIs to be shared in the attachment stream
                    if  (Build.VERSION.SDK_INT >= 24){
                        try{
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Built on the activity held statically by PickPlaceActivity, not on the
                    // adapter's context; it is not cancelable, so the user must press one of the
                    // two buttons.
                    new AlertDialog.Builder(PickPlaceActivity.activity)
                            .setMessage("Use this location").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                                        emailIntent.setType("text/plain");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Add Map");
                                        // position is captured when the row is bound, but the list
                                        // is read at click time; for example the text reads
                                        // "Temple Name : X Description : Y latitude : 12.5
                                        // longtitude : 77.1".
                                        emailIntent.putExtra(Intent.EXTRA_TEXT,"Temple Name : "+ PickPlaceActivity.sTempleName+ " "
                                                +"Description : "+ PickPlaceActivity.sTempleDesc+ " "+
                                                "latitude : " +mDataset.get(position).getLatLong().latitude+" "+
                                                "longtitude : " +mDataset.get(position).getLatLong().longitude);
                                        // Lets the receiving app read the content URIs attached
                                        // below.
                                        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, TempleActivity.uriList);
                                        // Restricts delivery to that single package; if no
                                        // matching activity exists, startActivityForResult throws
                                        // ActivityNotFoundException.
                                        emailIntent.setPackage("com.google.android.gm");
                                        PickPlaceActivity.activity.startActivityForResult(emailIntent,EMAIL_INTENT);
                                        PickPlaceActivity.activity.finish();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Both dialog buttons close the picker.
                                    PickPlaceActivity.activity.finish();
                                }
                            })
                            .create()
                            .show();
                }
            });

        }
    }
    /**
     * Keeps the given list reference rather than a copy, then redraws every row, since no finer
     * change is reported.
     */
    public void filterList(List<PlacePickerList> dataset){
        mDataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mDataset != null) ? mDataset.size() :0;
    }
    /**
     * Looks up the name and image views once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView placename ;
        TextView placeDesc;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            placename = (TextView)itemView.findViewById(R.id.placepicker_name);
            img = (ImageView)itemView.findViewById(R.id.placepicker_image);
        }
    }
}
