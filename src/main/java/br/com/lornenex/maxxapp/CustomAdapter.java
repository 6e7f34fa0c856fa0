/*
 * Feeds a ListView with UserModel rows, each showing its registration number and password as
 * "Matricula:" and "Senha:" text. The list passed to the constructor is read on every call, so
 * changes to it show after the list is redrawn.
 */
package br.com.lornenex.maxxapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {


    private Context context; //context
    private ArrayList<UserModel> userModelArrayList; //data source of the list adapter

    //public constructor
    public CustomAdapter(Context context, ArrayList<UserModel> userModelArrayList) {
        this.context = context;
        this.userModelArrayList = userModelArrayList;
    }

    @Override
    public int getCount() {
        return userModelArrayList.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return userModelArrayList.get(position); //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; positions, not ids, identify items here.
        return 0;
    }

    // private view holder class
    private class ViewHolder {
        protected TextView tvmatricula;
        protected TextView tvsenha;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its two TextViews are stored in a holder set as the view's
        // tag; a recycled row gets its holder back from the tag, skipping the lookups.
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.lv_item, null, true);
            holder.tvmatricula = convertView.findViewById(R.id.name);
            holder.tvsenha = convertView.findViewById(R.id.hobby);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, because a recycled row still shows the values of the
        // item it displayed before.
        holder.tvmatricula.setText("Matricula: "+userModelArrayList.get(position).getMatricula());
        holder.tvsenha.setText("Senha: "+userModelArrayList.get(position).getSenha());

        return convertView;
    }
}
