/*
 * Backs a ListView of places from a caller-supplied list, turning each Place into a row with name,
 * address, contact, vote total and average rating. When the user moves a row's rating bar, the
 * star value goes to the rating URL through AsyncHttpClient. On success the row's texts are
 * recomputed with the new vote, and the bar and the Place's rate status are locked, so any row
 * built later for that place starts read-only. On failure the adapter only shows a toast chosen by
 * the status code.
 */
package com.welvirix.kamubomu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.bean.Place;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.Constants;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class PlaceListAdapter extends BaseAdapter {

    private Activity context;
    private List<Place> placeList ;
    private int currentPos;
    /**
     * Tab index given by the caller; tabs 3 and 4 hide the rating section in every row.
     */
    private int tabNo = 0;

    public PlaceListAdapter(Activity context, List<Place> placeList ,int tabNo){
        this.context  = context;
        this.placeList = placeList;
        this.tabNo  = tabNo;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of an exception.
        if(placeList != null){
            return placeList.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return placeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int curPos, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on each call and the passed view is never reused, so no widget
        // state from another place carries over into this row.
        View v = context.getLayoutInflater().inflate(R.layout.list_item_place, null);

        final TextView titleTextView = v.findViewById(R.id.titleTextView) ;
        TextView contentTextView = v.findViewById(R.id.contentTextView) ;
        TextView contactTextView = v.findViewById(R.id.contactTextView) ;
        final TextView totalTextView = v.findViewById(R.id.totalRateTextView) ;
        final TextView rateTextView = v.findViewById(R.id.rateTextView) ;
        final RatingBar ratingBar = v.findViewById(R.id.ratingBar);
        LinearLayout rateLinear = v.findViewById(R.id.rateLinear);
        if(tabNo == 4 || tabNo == 3){
            rateLinear.setVisibility(View.GONE);
        }

        final Place place = (Place)getItem(curPos);
        titleTextView.setText(place.getName());
        contentTextView.setText(place.getAddress());
        contactTextView.setText(place.getContact());
        totalTextView.setText("Total "+ place.getRate());
        // The average is rate count over rate, and rate is the vote number shown as Total; rate 4
        // with rate count 14 gives 3.50, and rate 0 prints 0.00 instead of dividing by zero.
        if(place.getRate() == 0){
            rateTextView.setText(String.format("%.2f", 0.00));
        }else{
            double avgVal = (double)place.getRateCount() / (double)place.getRate();
            rateTextView.setText(String.format("%.2f", avgVal));
        }
        // Only an already rated place locks its bar; other rows keep the layout's own enabled
        // state.
        if(place.isRateStatus()){
            ratingBar.setEnabled(false);
            ratingBar.setClickable(false);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only touches by the user send a vote, and the (int) cast drops any fraction, so
                // 3.5 stars are sent as 3.
                if(fromUser) {
                    makeHTTPCallRate(place.getId(),(int)rating, curPos, totalTextView, rateTextView,ratingBar);
                }
            }
        });
        return v;
    }

    public void makeHTTPCallRate(int id, final int rate, final  int position, final TextView totalTextView, final TextView rateTextView,  final RatingBar ratingBar){
        AsyncHttpClient client = new AsyncHttpClient();
        // The id and vote are appended as query text, so id 12 and vote 4 add "12&value=4" to the
        // base rating URL.
        String url = Common.WHERE_EAT_RATE_URL+id+"&value="+rate;

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Texts are rebuilt from the stored counts plus this vote: rate 4, rate count 14
                // and vote 3 show Total 5 and 17 / 5 = 3.40. Setting rate status makes later rows
                // for this place start locked.
                Place p = placeList.get(position);
                int ratingVal = p.getRate() + 1;
                totalTextView.setText("Total "+ratingVal);
                // ratingVal already counts the new rating, so it is never zero
                double avgVal = (double)(p.getRateCount() + rate) / (double)ratingVal;
                rateTextView.setText(String.format("%.2f", avgVal));
                ratingBar.setEnabled(false);
                ratingBar.setClickable(false);
                p.setRateStatus(true);
                placeList.set(position,p);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Statuses 404 and 500 get their own messages; any other status, including no
                // response at all, gets err_other.
                if(statusCode == Constants.ERR_CODE_404){
                    Toast.makeText(context, context.getResources().getString(R.string.err404) , Toast.LENGTH_LONG).show();
                }else if(statusCode == Constants.ERR_CODE_500){
                    Toast.makeText(context, context.getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
