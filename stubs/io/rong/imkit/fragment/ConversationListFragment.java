// Stand-in for RongCloud IM's conversation list screen (io.rong.imkit.fragment), a plain stand-in
// written for this project: the chat cloud can't be had, so the list shows the titles of the
// conversations the kit keeps (the private chats started with RongIM.startPrivateChat).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;

public class ConversationListFragment extends Fragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                RongIM.getInstance().getConversationTitles()));
        return listView;
    }
}
