/*
 * Runs the four-level address chooser on one inflated view. The constructor wires the tabs and the
 * list, and setAddressProvider loads the provinces. Each list tap in onItemClick stores the chosen
 * index, clears the indices below it and asks the provider for the next level. The provider's
 * reply replaces that level's list, and next either moves to the new level or, on an empty reply,
 * calls finish to hand the chosen items to the listener. The four lists, four indices and level
 * are shared state: refresh reads them to label the tabs, and ItemAdapter reads them to fill the
 * list.
 */
package chihane.jdaddressselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsato.transport.R;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/**
 * Four-level address chooser: a row of tabs naming what has been chosen so far and one list of
 * the current level. A tap on a row asks the provider for the next level; when that level is empty
 * the choice is finished and handed to the listener. A tap on a tab goes back to that level.
 */
public class AddressSelector implements AdapterView.OnItemClickListener {
    /**
     * The levels also serve as indexes into tabs and into the chosen-name array built by refresh,
     * so their order must match the tab order.
     */
    private static final int PROVINCE = 0, CITY = 1, COUNTY = 2, STREET = 3;

    private final Context context;
    private final View view;
    private final ListView listView;
    private final TextView[] tabs = new TextView[4];
    private final ItemAdapter adapter = new ItemAdapter();

    private AddressProvider addressProvider;
    private OnAddressSelectedListener listener;

    /**
     * Each list is replaced only after the indices at and below its level have been reset, so an
     * index is never checked against a list it was not picked from.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();
    private List<Street> streets = new ArrayList<>();
    /**
     * An index of -1 means nothing is chosen at that level; refresh, finish and ItemAdapter all
     * test for that value.
     */
    private int provinceIndex = -1, cityIndex = -1, countyIndex = -1, streetIndex = -1;
    /**
     * Decides which list the adapter shows and which tab is marked selected.
     */
    private int level = PROVINCE;

    public AddressSelector(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        listView = (ListView) view.findViewById(R.id.address_selector_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        tabs[PROVINCE] = (TextView) view.findViewById(R.id.address_selector_province);
        tabs[CITY] = (TextView) view.findViewById(R.id.address_selector_city);
        tabs[COUNTY] = (TextView) view.findViewById(R.id.address_selector_county);
        tabs[STREET] = (TextView) view.findViewById(R.id.address_selector_street);
        for (int i = 0; i < tabs.length; i++) {
            // tabLevel holds a copy of i because the anonymous listener can only capture a final
            // local. A tab tap changes only level, so going back shows that level's list with its
            // earlier choice highlighted, and a new tap there clears the levels below it.
            final int tabLevel = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = tabLevel;
                    refresh();
                }
            });
        }
        // The first draw has empty lists, so only the province tab is visible, showing the
        // placeholder text.
        refresh();
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setAddressProvider(AddressProvider addressProvider) {
        this.addressProvider = addressProvider;
        // Setting a provider restarts the choice from the province level right away.
        replyView();
    }

    /** Back to the province list with nothing chosen. */
    public void replyView() {
        provinceIndex = cityIndex = countyIndex = streetIndex = -1;
        // The lower lists are emptied because no index can point into them any more; provinces
        // stays as it is until the provider replies.
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        streets = new ArrayList<>();
        level = PROVINCE;
        if (addressProvider != null) {
            addressProvider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
                @Override
                public void send(List<Province> data) {
                    // A null reply is stored as an empty list, so the adapter's size() and get()
                    // never see null.
                    provinces = data == null ? new ArrayList<Province>() : data;
                    refresh();
                }
            });
        } else {
            // Without a provider the view is only redrawn, and whatever province list was held
            // before stays on screen.
            refresh();
        }
    }

    /**
     * Any level outside CITY to STREET falls back to the province list; currentIndex below follows
     * the same rule.
     */
    private List<?> currentList() {
        switch (level) {
            case CITY:
                return cities;
            case COUNTY:
                return counties;
            case STREET:
                return streets;
            default:
                return provinces;
        }
    }

    private int currentIndex() {
        switch (level) {
            case CITY:
                return cityIndex;
            case COUNTY:
                return countyIndex;
            case STREET:
                return streetIndex;
            default:
                return provinceIndex;
        }
    }

    /**
     * Reads the name field of whichever model type the adapter item is, and gives blank text for
     * any other object.
     */
    static String nameOf(Object item) {
        if (item instanceof Province) return ((Province) item).name;
        if (item instanceof City) return ((City) item).name;
        if (item instanceof County) return ((County) item).name;
        if (item instanceof Street) return ((Street) item).name;
        return "";
    }

    private void refresh() {
        // Worked example: provinceIndex 3 and cityIndex -1 give chosen = {that province's name,
        // null, null, null}. The province tab then shows the name, the city tab is visible with
        // the placeholder, and the county and street tabs are gone.
        String[] chosen = {
                provinceIndex >= 0 ? provinces.get(provinceIndex).name : null,
                cityIndex >= 0 ? cities.get(cityIndex).name : null,
                countyIndex >= 0 ? counties.get(countyIndex).name : null,
                streetIndex >= 0 ? streets.get(streetIndex).name : null};
        for (int i = 0; i < tabs.length; i++) {
            boolean reachable = i == PROVINCE || chosen[i - 1] != null;
            tabs[i].setVisibility(reachable ? View.VISIBLE : View.GONE);
            tabs[i].setText(chosen[i] != null ? chosen[i] : "请选择");
            tabs[i].setSelected(i == level);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the chosen row of this level, or to the top when its index is -1.
        listView.setSelection(Math.max(0, currentIndex()));
    }

    private void finish() {
        // refresh runs first so the tabs show the final choice before the listener acts; any index
        // still at -1 becomes a null argument.
        refresh();
        if (listener != null) {
            listener.onAddressSelected(
                    provinceIndex >= 0 ? provinces.get(provinceIndex) : null,
                    cityIndex >= 0 ? cities.get(cityIndex) : null,
                    countyIndex >= 0 ? counties.get(countyIndex) : null,
                    streetIndex >= 0 ? streets.get(streetIndex) : null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // No redraw happens at tap time; level and the visible list change only when the provider
        // replies. Example: tapping city row 4 sets cityIndex to 4 and countyIndex and streetIndex
        // to -1, then requests the counties of cities.get(4).id.
        switch (level) {
            case PROVINCE:
                provinceIndex = position;
                cityIndex = countyIndex = streetIndex = -1;
                addressProvider.provideCitiesWith(provinces.get(position).id, new AddressProvider.AddressReceiver<City>() {
                    @Override
                    public void send(List<City> data) {
                        cities = data == null ? new ArrayList<City>() : data;
                        next(cities.isEmpty(), CITY);
                    }
                });
                break;
            case CITY:
                cityIndex = position;
                countyIndex = streetIndex = -1;
                addressProvider.provideCountiesWith(cities.get(position).id, new AddressProvider.AddressReceiver<County>() {
                    @Override
                    public void send(List<County> data) {
                        counties = data == null ? new ArrayList<County>() : data;
                        next(counties.isEmpty(), COUNTY);
                    }
                });
                break;
            case COUNTY:
                countyIndex = position;
                streetIndex = -1;
                addressProvider.provideStreetsWith(counties.get(position).id, new AddressProvider.AddressReceiver<Street>() {
                    @Override
                    public void send(List<Street> data) {
                        streets = data == null ? new ArrayList<Street>() : data;
                        next(streets.isEmpty(), STREET);
                    }
                });
                break;
            // Street is the last level, so a tap there finishes without another provider call.
            default:
                streetIndex = position;
                finish();
                break;
        }
    }

    /**
     * Runs from a provider reply. An empty next level ends the choice at the level just tapped;
     * otherwise the view switches to nextLevel, whose index is already -1, so no row is
     * highlighted.
     */
    private void next(boolean empty, int nextLevel) {
        if (empty) {
            finish();
        } else {
            level = nextLevel;
            refresh();
        }
    }

    /**
     * Reads the shared list and index through level on every call, so the notifyDataSetChanged
     * call in refresh is enough to switch levels.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return currentList().size();
        }

        @Override
        public Object getItem(int position) {
            return currentList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; the root of the item layout must be a
            // TextView for the cast to work.
            TextView tv = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.address_selector_item, parent, false));
            tv.setText(nameOf(getItem(position)));
            // Marks the row of the current choice as selected so its drawable state can highlight
            // it.
            tv.setSelected(position == currentIndex());
            return tv;
        }
    }
}
