/*
 * Lists cities for a single-choice picker, showing each one as its time zone in parentheses
 * followed by its name, with a check icon on the one selected row. The selection index is held
 * here and read back as a City through getSelectedCity.
 */
package app.adddevices.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.utils.CityHelper;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<CityHelper.City> cities;
    /**
     * Starts at 0, so the first city is selected until a caller changes it.
     */
    private int selectedPosition = 0;

    public CityAdapter(Context context, List<CityHelper.City> cities) {
        super();
        this.context = context;
        this.cities = cities;
    }

    public CityHelper.City getSelectedCity() {
        // With an empty list this get throws IndexOutOfBoundsException.
        return cities.get(selectedPosition);
    }

    public void setSelectedPosition(int position) {
        // Does not redraw the list; the caller must refresh it for the check icon to move.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate and cache their child views; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.city_name_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.city_check_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, time zone "UTC+1" and name "Paris" give "(UTC+1) Paris".
        holder.nameView.setText("(" + cities.get(position).getTimeZone() + ") " + cities.get(position).getName());
        // Both branches set visibility because a recycled row may still show the icon from the row
        // it displayed before.
        if (position == selectedPosition) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView iconView;
    }

}
