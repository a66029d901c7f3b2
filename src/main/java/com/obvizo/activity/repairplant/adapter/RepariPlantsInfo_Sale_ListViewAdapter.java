/*
 * Binds DRepairType records to rows listing a service name, an optional original price, the
 * current price and the service content, reusing rows through a ViewHolder kept in the view tag.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.entity.tab.DRepairType;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepariPlantsInfo_Sale_ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DRepairType>listDRepairType;

    public RepariPlantsInfo_Sale_ListViewAdapter(Context context, List<DRepairType> listDRepairType) {
        this.context = context;
        this.listDRepairType = listDRepairType;
    }

    @Override
    public int getCount() {
        return listDRepairType.size();
    }

    @Override
    public Object getItem(int position) {
        return listDRepairType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.repair_plants_sale_item,null);
            holder.tv_servicename=(TextView)convertView.findViewById(R.id.tv_servicename);
            holder.tv_oldprice=(TextView)convertView.findViewById(R.id.tv_oldprice);;
            holder.tv_newprice=(TextView)convertView.findViewById(R.id.tv_newprice);
            holder.tv_msg=(TextView)convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The three parts are joined with no separator, e.g. "A", "B" and "C" give "ABC".
        holder.tv_servicename.setText(listDRepairType.get(position).getCarmodelName()+listDRepairType.get(position).getCarStyle()+listDRepairType.get(position).getServiceName());
        // A zero original price hides that field and any other value shows it; the visible state
        // is set both ways so a recycled row does not keep a hidden or shown price from an earlier
        // item.
        if(listDRepairType.get(position).getFsprice()==0){
            holder.tv_oldprice.setVisibility(View.GONE);
        }else{
            holder.tv_oldprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setText(""+listDRepairType.get(position).getFsprice());
        }

        // Prefixing an empty string turns the number into text; an int passed straight to setText
        // would be taken as a string resource id.
        holder.tv_newprice.setText(""+listDRepairType.get(position).getPrice());
        holder.tv_msg.setText(listDRepairType.get(position).getServiceContent());
        return convertView;
    }

    /**
     * Holds the four text views found when the row is inflated.
     */
    protected  class ViewHolder{
        TextView tv_servicename;
        TextView tv_oldprice;
        TextView tv_newprice;
        TextView tv_msg;
    }
}
