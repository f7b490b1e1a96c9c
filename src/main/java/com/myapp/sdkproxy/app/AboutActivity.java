/*
 * Shows an about dialog with the app's name and its version name and code. When the app-info
 * "help" flag is the string "true", it also shows a list of contact rows built from the SDK config
 * JSON. onCreate picks a layout by orientation, then setupViews fills the text views and decides
 * whether setupHelpList runs. ContactAdapter reads the activity's items list directly, so rows
 * must be added before the adapter is attached. The back key is consumed and outside touches don't
 * finish the dialog, so only the confirm button closes it.
 */
package com.myapp.sdkproxy.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.util.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    Button confirmButton;

    private ListView listView;
    private AboutActivity.ContactAdapter adapter;

    /**
     * Backing list for ContactAdapter; setupHelpList fills it and nothing clears it, so that
     * method must run only once or the three rows would be appended again.
     */
    private List<AboutActivity.ContactItem> items = new ArrayList<>();

    private void setupHelpList() {
        listView = findViewById(ResourceLookup.resolve("R.id._about_help_listview"));

        JSONObject config;
        // Any exception while parsing the config string leaves an empty object, so each optString
        // below falls back to its literal default.
        try {
            config = new JSONObject(SdkProxy.getConfig());
        } catch (Exception e) {
            config = new JSONObject();
        }

        // Rows appear in the order QQ, phone, mail. Each takes its text from the config key "qq",
        // "tel" or "mail", or the literal default when that key is absent.
        items.add(new AboutActivity.ContactItem(ResourceLookup.resolve("R.drawable._help_b_qq"), config.optString("qq", "100000000")));
        items.add(new AboutActivity.ContactItem(ResourceLookup.resolve("R.drawable._help_b_tel"), config.optString("tel", "13000000000")));
        items.add(new AboutActivity.ContactItem(ResourceLookup.resolve("R.drawable._help_b_email"), config.optString("mail", "support@mail.example")));

        adapter = new AboutActivity.ContactAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AboutItemClickListener(this));
    }

    public class ContactItem {
        int icon;
        String text;

        public ContactItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }

    /**
     * Adapts the enclosing items list live; getItemId is just the row position, so ids hold only
     * while the list stays unchanged.
     */
    class ContactAdapter extends BaseAdapter {
        private Context context;

        public ContactAdapter(Context context) {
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

        /**
         * Recycles row views. A fresh row is inflated and its child views are cached in a holder
         * stored as the view's tag; a recycled row reads that tag back. Both paths then bind row
         * i's icon and text to the same holder.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AboutActivity.ContactAdapter.ContactViewHolder viewHolder = null;

            if (view == null) {
                viewHolder = new AboutActivity.ContactAdapter.ContactViewHolder();

                LayoutInflater inflater = LayoutInflater.from(context);

                // Inflating with a null parent means the item layout's root layout params are not
                // applied against the list.
                view = inflater.inflate(ResourceLookup.resolve("R.layout._help_listview_item"), null);

                viewHolder.icon = view.findViewById(ResourceLookup.resolve("R.id._help_listitem_tv"));
                viewHolder.extraIcon = view.findViewById(ResourceLookup.resolve("R.id._help_listitem_iv"));
                viewHolder.label = view.findViewById(ResourceLookup.resolve("R.id._help_listitem_tl"));

                view.setTag(viewHolder);
            } else {
                viewHolder = (AboutActivity.ContactAdapter.ContactViewHolder)view.getTag();
            }

            viewHolder.icon.setImageResource(items.get(i).icon);
            viewHolder.label.setText(items.get(i).text);

            return view;
        }


        class ContactViewHolder {
            ImageView icon;
            ImageView extraIcon;
            TextView label;
        }
    }


    private void setupViews() {
        confirmButton = (Button)findViewById(ResourceLookup.resolve("R.id.btn_about_confirm"));
        confirmButton.setOnClickListener(this);


        TextView htvTitle = findViewById(ResourceLookup.resolve("R.id.about_title"));
        // "true".equals treats a null app-info value as false, so the title becomes "关于/帮助" only
        // when the flag is exactly "true".
        htvTitle.setText("关于" + ("true".equals(SdkProxy.getAppInfo(".", "help")) ? "/帮助" : ""));

        TextView tvContent1 = findViewById(ResourceLookup.resolve("R.id.about_content1"));
        tvContent1.setText("应用名称：" + SdkProxy.getAppName());


        TextView tvContent2 = findViewById(ResourceLookup.resolve("R.id.about_content2"));
        tvContent2.setText("应用版本：V" + SdkProxy.getAppVersionName() + "(" + SdkProxy.getAppVersionCode() + ")");

        RelativeLayout relativelayout = findViewById(ResourceLookup.resolve("R.id._about_help_content"));

        // Same flag check as the title: any other value hides the help panel and returns before
        // the list is built at all.
        if (!"true".equals(SdkProxy.getAppInfo(".", "help"))) {
            relativelayout.setVisibility(View.GONE);
            return;
        }

        relativelayout.setVisibility(View.VISIBLE);
        setupHelpList();
    }

    @Override
    public void onClick(View v) {
        // Confirm reports RESULT_CANCELED with no intent, so the caller receives no data from this
        // screen.
        if (v == confirmButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any orientation other than portrait, including undefined or square, selects the
        // landscape layout.
        int layout = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ResourceLookup.resolve("R.layout._about_activity") : ResourceLookup.resolve("R.layout._about_activity_land");
        setContentView(layout);

        this.setFinishOnTouchOutside(false);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so it neither finishes the activity nor reaches
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
