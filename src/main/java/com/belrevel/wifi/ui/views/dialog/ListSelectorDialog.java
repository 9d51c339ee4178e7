/*
 * Dialog with the ListSelectorDialog style that fills its list with the given strings, one item
 * layout per entry, and centres itself. A null array leaves the list without an adapter. Callers
 * reach the public listView to react to item clicks.
 */
package com.belrevel.wifi.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrevel.wifi.R;

public class ListSelectorDialog extends Dialog {

    public ListView listView;

    public ListSelectorDialog(Context context, String[] itemList) {
        super(context, R.style.ListSelectorDialog);
        setDialog(itemList);
    }

    private void setDialog(String[] itemList) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_listselector, null);
        listView = view.findViewById(R.id.listview);
        if(itemList != null){
            listView.setAdapter(new ArrayAdapter(getContext(), R.layout.view_dialog_listselector_item, itemList));
        }
        super.setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
