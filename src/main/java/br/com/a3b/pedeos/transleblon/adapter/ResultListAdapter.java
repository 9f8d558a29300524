/*
 * Shows search results as rows with a title and a vicinity line. It reuses the recycled row view
 * the list passes in and inflates result_list_item only when there is none.
 */
package br.com.a3b.pedeos.transleblon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.a3b.pedeos.transleblon.R;

import com.here.android.mpa.search.DiscoveryResult;

import java.util.List;

public class ResultListAdapter extends ArrayAdapter<DiscoveryResult> {

    private List<DiscoveryResult> m_discoveryResultList;

    public ResultListAdapter(Context context, int textViewResourceId, List<DiscoveryResult> discoveryResultList) {
        super(context, textViewResourceId, discoveryResultList);
        m_discoveryResultList = discoveryResultList;
    }

    @Override
    public int getCount() {
        // Counts the same list that was handed to the superclass, so both agree on the number of
        // rows.
        return m_discoveryResultList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiscoveryResult searchResult;
        searchResult = m_discoveryResultList.get(position);
        String title;
        View view = convertView;

        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Passing parent with attachToRoot false applies the parent's layout parameters
            // without adding the row, which the list view does itself.
            view = layoutInflater.inflate(R.layout.result_list_item, parent, false);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView vicinity = (TextView) view.findViewById(R.id.vicinity);
        title = searchResult.getTitle();

        name.setText(title);
        // The vicinity text can contain <br/> tags; each one is replaced with a space so the
        // address reads as one run of text.
        vicinity.setText(searchResult.getVicinity().replaceAll("<br/>", " "));

        return view;
    }
}
