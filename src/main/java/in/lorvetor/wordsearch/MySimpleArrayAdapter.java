/*
 * Supplies ListView rows for an array of Category records. It binds each row's label, background,
 * lock icon and best-score area from the record's status and id. getView reuses a recycled row
 * when one is passed in, and otherwise inflates row_layout. Rows whose status is not "Open" only
 * get a background here. Their lock icon and best area keep whatever state the recycled view
 * already had, and TrackFragment.updateView sets them for locked tracks.
 */
package in.lorvetor.wordsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MySimpleArrayAdapter extends BaseAdapter {
    private final Context context;

    private final Category[] values;
    /**
     * The inflater of this adapter's own context.
     */
    private LayoutInflater inflater = null;



    public MySimpleArrayAdapter(Context context, Category[] values) {
        this.context = context;

        this.values = values;

        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record. Callers that need the Category use
        // getItemAtPosition, as TrackFragment's click handler does.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public Object getItemAtPosition(int position) {

        return values[position];
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi;
        if (convertView == null) {

            vi=inflater.inflate(R.layout.row_layout, null);

        }else {
            vi = convertView;

        }
        TextView textView = vi.findViewById(R.id.label);
        textView.setText(values[position].category);
        RelativeLayout relativeLayout_container=vi.findViewById(R.id.ListView_item);

        // Only the exact status "Open" hides the lock icon and shows the best area. Any other
        // status falls to the background-only branch below.
        if (values[position].status.equals("Open"))
        {
            ImageView lock = vi.findViewById(R.id.icon);
            lock.setVisibility(View.INVISIBLE);

                TextView textView_best = vi.findViewById(R.id.best_time_in_category);
                // The id is compared with the literal text "null". A match gets the category
                // background and the record's best value. Any other id gets the track background,
                // and best_in_category is cleared.
                if (values[position].id.equals("null")) {
                RelativeLayout relativeLayout = vi.findViewById(R.id.best_layout_in_category);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout_container.setBackgroundResource(R.drawable.category_item_bg);
                textView_best.setText(values[position].best);

                } else {
                    RelativeLayout relativeLayout = vi.findViewById(R.id.best_layout_in_category);
                    relativeLayout.setVisibility(View.VISIBLE);
                    relativeLayout_container.setBackgroundResource(R.drawable.track_item_bg);
                    TextView textView_best_time = vi.findViewById(R.id.best_in_category);
                    textView_best_time.setText("");
                }
        }
        else
        {
            if(values[position].id.equals("null")){
            relativeLayout_container.setBackgroundResource(R.drawable.category_item_bg);
            }
        else{
            relativeLayout_container.setBackgroundResource(R.drawable.track_item_bg);
        }
    }
        return vi;
    }

}
