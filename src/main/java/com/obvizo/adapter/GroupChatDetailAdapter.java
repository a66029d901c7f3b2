/*
 * Feeds a list view with one row per UserInfo, showing the user's head picture and nickname, plus
 * a manager marker that only the first row keeps. The constructor sets up the shared image loader
 * if nothing has done so yet, and getView builds a fresh row on every call. A user with a null or
 * empty head picture path gets a bundled default drawable; any other path is loaded from the
 * server through the shared loader.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.List;

public class GroupChatDetailAdapter extends BaseAdapter
{
    private Context             context;

    private LayoutInflater      inflater;

    private List<UserInfo>      mList;


    public GroupChatDetailAdapter(Context context, List<UserInfo> mList)
    {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
        // Instance.imageLoader is shared across adapters, so it is given a default configuration
        // only when nothing has initialised it yet.
        if (!Instance.imageLoader.isInited())
        {
            Instance.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        }
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UserInfo mem = mList.get(position);
        ViewHolder viewHolder = new ViewHolder();
        // convertView is never reused here, so each call inflates a new row and builds a new
        // holder.
        View view = inflater.inflate(R.layout.my_car_club_member_list_item, null);
        viewHolder.myClubImage = (ImageView) view.findViewById(R.id.search_org_my_club_image);
        viewHolder.myManagerYn = (ImageView) view.findViewById(R.id.manager_yn);
        viewHolder.myClubTitle = (TextView) view.findViewById(R.id.search_org_my_club_name);
        view.setTag(viewHolder);
        // A null or empty head picture path falls back to the bundled default drawable instead of
        // a network load.
        if (mem.getUserHeadPic() == null || mem.getUserHeadPic().toString().equals(""))
        {
            viewHolder.myClubImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.n_obvizo_default_header_team));
        }
        else
        {
            // Backslashes in the stored path become slashes before it is joined to BASE_URL, so
            // "upload\a.jpg" is loaded from BASE_URL + "upload/a.jpg".
            Instance.imageLoader.displayImage(Configs.BASE_URL + mem.getUserHeadPic().replace('\\', '/'),
                viewHolder.myClubImage, Instance.options_album);
        }

        ((ViewHolder) view.getTag()).myClubTitle.setText(mem.getUserNickNm());
        // Position 0 keeps the manager marker from the layout, and every later row hides it.
        if (position != 0)
        {
            viewHolder.myManagerYn.setVisibility(View.GONE);
        }
        return view;
    }


    static class ViewHolder
    {

        private ImageView myClubImage;

        private ImageView myManagerYn;

        private TextView  myClubTitle;
    }

}
