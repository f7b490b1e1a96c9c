/*
 * Shows a help dialog listing contact rows drawn from the SDK config JSON, with close and cancel
 * buttons wired to listener classes that receive this activity. Every layout, view and drawable id
 * is looked up by name at runtime through getResourceId. setupHelpList fills the items list before
 * attaching HelpAdapter, which renders rows straight from that list. The back key is consumed, so
 * it never finishes this activity.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

    Activity hostActivity;

    private ListView listView;
    private HelpActivity.HelpAdapter adapter;

    private List<HelpActivity.HelpItem> items = new ArrayList<>();

    /**
     * Resolves a resource by type and entry name within this app's package;
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    private static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void setupHelpList() {
        listView = findViewById(getResourceId(this, "id", "_help_listview"));

        JSONObject config;
        try {
            // A parse failure leaves an empty JSON object, so each row falls back to its literal
            // default text.
            config = new JSONObject(SdkProxy.getConfig());
        } catch (Exception e) {
            config = new JSONObject();
        }

        // On the "oppo" channel the QQ row is left out, giving two rows instead of three. The
        // phone default here differs from the one in AboutActivity.
        if (!SdkProxy.getChannel().equals("oppo"))
            items.add(new HelpActivity.HelpItem(getResourceId(this,"drawable","_help_b_qq"), config.optString("qq", "100000000")));
        items.add(new HelpActivity.HelpItem(getResourceId(this,"drawable","_help_b_tel"), config.optString("tel", "010-00000000")));
        items.add(new HelpActivity.HelpItem(getResourceId(this,"drawable","_help_b_email"), config.optString("mail", "support@mail.example")));

        adapter = new HelpActivity.HelpAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new HelpItemClickListener(this));
    }

    public class HelpItem {
        int icon;
        String text;

        public HelpItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }

    /**
     * getCount and getItem read the outer items list live, so whatever setupHelpList added is what
     * the list shows.
     */
    class HelpAdapter extends BaseAdapter {
        private Context context;

        public HelpAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {

            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HelpActivity.HelpAdapter.HelpViewHolder viewHolder = null;

            // The first use of a row inflates it and caches its child views in a tag holder;
            // recycled rows skip the id lookups by reading the tag back.
            if (view == null) {
                viewHolder = new HelpActivity.HelpAdapter.HelpViewHolder();

                LayoutInflater inflater = LayoutInflater.from(context);
                // Each inflation recomputes the ids by name through getIdentifier, and the null
                // parent leaves the item root's layout params unapplied.
                view = inflater.inflate(getResourceId(HelpActivity.this, "layout", "_help_listview_item"), null);

                viewHolder.icon = view.findViewById(getResourceId(HelpActivity.this, "id", "_help_listitem_tv"));
                viewHolder.extraIcon = view.findViewById(getResourceId(HelpActivity.this, "id", "_help_listitem_iv"));
                viewHolder.label = view.findViewById(getResourceId(HelpActivity.this, "id", "_help_listitem_tl"));

                view.setTag(viewHolder);
            } else {
                viewHolder = (HelpViewHolder)view.getTag();
            }

            viewHolder.icon.setImageResource(items.get(i).icon);
            viewHolder.label.setText(items.get(i).text);

            return view;
        }


        class HelpViewHolder {
            ImageView icon;
            ImageView extraIcon;
            TextView label;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        // A single layout is used whatever the orientation, unlike the about, code and login
        // screens.
        int layout = getResourceId(this, "layout","_help_activity");
        setContentView(layout);

        Button cancelButton = (Button)findViewById(getResourceId(this, "id","_help_cancel_btn"));

        findViewById(getResourceId(this, "id","_help_close_btn")).setOnClickListener(new HelpCloseClickListener(this));
        cancelButton.setOnClickListener(new HelpDismissClickListener(this));

        setupHelpList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so only the button listeners are left to react to the user.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

}
