/*
 * Supplies list rows for a country picker, one row per entry of an array of colon-separated
 * strings. Each row shows a flag drawable, looked up by name at run time, and a text label, both
 * taken from fields of that entry's string.
 */
package app.dalbevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;

public class CountryAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflter;
    public String[] countries;

    public CountryAdapter(Context applicationContext, String[] countries) {
        this.context = applicationContext;
        this.countries = countries;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countries.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflter.inflate(R.layout.select_country_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.flag);
        TextView names = (TextView) view.findViewById(R.id.label);
        // Each entry needs at least three colon-separated fields: field 1, lower-cased, names the
        // drawable and field 2 is the label. For "a:XY:Name" the flag is drawable "xy" and the
        // label is "Name". Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] countryArray = countries[position].split(":");
        String fileName = countryArray[1];
        fileName = fileName.toLowerCase();
        if (fileName.equalsIgnoreCase("do")) {
            fileName = "flag_do";
        }
        // getIdentifier returns 0 when no drawable of that name exists in the package that
        // SysApplication reports.
        int flagId = context.getResources().getIdentifier(fileName, "drawable", SysApplication.instance.getAppPackageName());
        icon.setImageResource(flagId);
        names.setText(countryArray[2]);
        return view;
    }
}
