/*
 * Adapts rows of a forecast cursor to RecyclerView items. swapCursor replaces the cursor,
 * refreshes the list and toggles the empty view. createViewHolder picks the today or the
 * future-day layout through getItemViewType, and bindViewHolder moves the cursor to the row and
 * fills the holder's views. A tap on a holder reads the date at its position and hands it, with
 * the holder, to the click handler; triggerClick starts that same path from code. Binding and
 * clicks both reposition the one shared cursor.
 */
package com.zenbenor.weatherfore;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbenor.weatherfore.free.R;
import com.zenbenor.weatherfore.utils.WeatherDateUtils;
import com.zenbenor.weatherfore.utils.WeatherUtils;

/**
 * {@link ForecastAdapter} exposes a list of weather forecasts from a {@link Cursor} to a {@link RecyclerView}.
 */
public class ForecastAdapter extends RecyclerView.Adapter {

    /**
     * Only position 0 can get this type, and only while useTodayLayout is true; every other row
     * uses VIEW_TYPE_FUTURE_DAY.
     */
    private static final int VIEW_TYPE_TODAY = 0;
    private static final int VIEW_TYPE_FUTURE_DAY = 1;

    // Column indices into the forecast cursor
    private static final int COL_WEATHER_DATE = 1;
    private static final int COL_WEATHER_MAX_TEMP = 3;
    private static final int COL_WEATHER_MIN_TEMP = 4;
    /**
     * These positions refer to the cursor passed to swapCursor, not to DetailFragment's
     * projection. Here the weather id is at index 6.
     */
    private static final int COL_WEATHER_ID = 6;

    private final Context context;
    private final ForecastAdapterOnClickHandler clickHandler;
    /**
     * Shown when the adapter has no rows and hidden otherwise; only swapCursor updates it.
     */
    private final View emptyView;
    /**
     * True by default, so the first row uses the today layout until setUseTodayLayout(false) is
     * called.
     */
    private boolean useTodayLayout = true;
    /**
     * Null until swapCursor is called. getItemCount treats null as zero rows.
     */
    private Cursor cursor;


    ForecastAdapter(Context context, ForecastAdapterOnClickHandler clickHandler, View emptyView) {
        this.context = context;
        this.clickHandler = clickHandler;
        this.emptyView = emptyView;
    }

    @Override
    public int getItemCount() {
        if (null == cursor) return 0;
        return cursor.getCount();
    }

    int getPosition(int position) {
        return position;
    }

    /**
     * Called from onCreateViewHolder. The layout is inflated without attaching it, because
     * RecyclerView attaches items itself.
     */
    public ForecastAdapterViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId;

        if (viewGroup instanceof RecyclerView) {
            switch (viewType) {
                case VIEW_TYPE_TODAY: {
                    layoutId = R.layout.today_forecast_list_item;
                    break;
                }
                case VIEW_TYPE_FUTURE_DAY: {
                    layoutId = R.layout.forecast_list_item;
                    break;
                }
                // getItemViewType() only yields the two types above, so this branch is not reached
                // through it.
                default:
                    layoutId = 0;
                    break;
            }

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(layoutId, viewGroup, false);
            // Lets items take focus, so they can be reached with keyboard or D-pad navigation.
            view.setFocusable(true);
            return new ForecastAdapterViewHolder(view);
        } else {
            // Thrown for any parent that isn't a RecyclerView.
            throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    void swapCursor(Cursor newCursor) {
        // The previous cursor is not closed here, so closing it stays with the caller.
        cursor = newCursor;
        notifyDataSetChanged();
        // Set after notifying, from the new count. A null cursor counts as empty and shows the
        // view.
        emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ForecastAdapterViewHolder) viewHolder, position);
    }

    public void bindViewHolder(ForecastAdapterViewHolder viewHolder, int position) {
        // Moves the shared cursor, which the click handler also repositions, so each read below
        // must follow this call.
        cursor.moveToPosition(position);

        int weatherId = cursor.getInt(COL_WEATHER_ID);
        // The today row uses the today icon set; every other row uses the regular list icons.
        int iconId = (getItemViewType(position) != VIEW_TYPE_TODAY)
                ? WeatherUtils.getIconResourceId(weatherId)
                : WeatherUtils.getTodayIconResourceId(weatherId);
        // Any nonzero id sets a transparent background, which also clears a blue background left
        // on a recycled holder.
        if (weatherId == 0) { // generic weather
            viewHolder.iconView.setImageResource(R.drawable.weather_logo);
            viewHolder.iconView.setBackgroundColor(Color.BLUE);
        } else {
            viewHolder.iconView.setImageResource(iconId);
            viewHolder.iconView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Unique per row, for example "iconView0" for the first, so a shared-element transition
        // can match this exact icon.
        viewHolder.iconView.setTransitionName("iconView" + position);

        long dateInMillis = cursor.getLong(COL_WEATHER_DATE);
        // Passes false where DetailFragment passes true for the detail screen.
        String dateString = WeatherDateUtils.formatDate(context, dateInMillis, false);
        viewHolder.dateView.setText(dateString);

        String description = WeatherUtils.getWeatherDescription(context, weatherId);
        viewHolder.forecastView.setText(description);
        viewHolder.forecastView.setContentDescription(context.getString(R.string.a11y_forecast, description));

        double high = cursor.getDouble(COL_WEATHER_MAX_TEMP);
        String highString = WeatherUtils.formatTemperature(context, high);
        viewHolder.highTempView.setText(highString);
        viewHolder.highTempView.setContentDescription(context.getString(R.string.a11y_high_temp, highString));

        double low = cursor.getDouble(COL_WEATHER_MIN_TEMP);
        String lowString = WeatherUtils.formatTemperature(context, low);
        viewHolder.lowTempView.setText(lowString);
        viewHolder.lowTempView.setContentDescription(context.getString(R.string.a11y_low_temp, lowString));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 with useTodayLayout true gives TODAY. Position 0 with it false, or position 3
        // either way, gives FUTURE_DAY.
        return (position == 0 && useTodayLayout) ? VIEW_TYPE_TODAY : VIEW_TYPE_FUTURE_DAY;
    }

    void setUseTodayLayout(boolean useTodayLayout) {
        // Does not notify the adapter, so rows already bound keep their layout until they are
        // rebound.
        this.useTodayLayout = useTodayLayout;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Simulates a tap on the holder through the same onClick path. Holders of any other type are
     * ignored.
     */
    void triggerClick(RecyclerView.ViewHolder adapterViewHolder) {
        if (adapterViewHolder instanceof ForecastAdapterViewHolder) {
            ForecastAdapterViewHolder fviewholder = (ForecastAdapterViewHolder) adapterViewHolder;
            fviewholder.onClick(fviewholder.itemView);
        }
    }

    public interface ForecastAdapterOnClickHandler {
        /**
         * Receives the row's date in milliseconds and the holder that was tapped.
         */
        void onClick(Long date, ForecastAdapterViewHolder vh);
    }

    public class ForecastAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView iconView;
        final TextView dateView;
        final TextView forecastView;
        final TextView highTempView;
        final TextView lowTempView;

        ForecastAdapterViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.list_item_icon);
            dateView = (TextView) view.findViewById(R.id.list_item_date_textview);
            forecastView = (TextView) view.findViewById(R.id.list_item_forecast_textview);
            highTempView = (TextView) view.findViewById(R.id.list_item_high_textview);
            lowTempView = (TextView) view.findViewById(R.id.list_item_low_textview);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition < 0) return; // a removed row has no position
            cursor.moveToPosition(adapterPosition);
            // Looks the date column up by name, so this works whatever index the column has in the
            // cursor.
            int dateColumnIndex = cursor.getColumnIndex("date");
            clickHandler.onClick(cursor.getLong(dateColumnIndex), this);
            getPosition(adapterPosition);
        }
    }
}
