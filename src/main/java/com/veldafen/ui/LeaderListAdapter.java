/*
 * Shows a list of LeaderList entries as rows with each leader's real name and telephone number,
 * and makes the avatar image start a call. getView inflates a row layout only when no recycled
 * view is given and caches its three views in a ViewHolder kept as the view's tag, so reused rows
 * skip the lookups. Each bind gives the avatar a listener holding this adapter and the entry, and
 * callPhone dials a number through the context kept here.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.LeaderList;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.List;

public class LeaderListAdapter extends BaseAdapter
{
    private List<LeaderList> mLeaders;
    
    private Context mContext;
    
    LayoutInflater mInflater;
    
    public LeaderListAdapter(Context context,List<LeaderList> leaders)
    {
        mContext = context;
        mLeaders = leaders;
        mInflater =LayoutInflater.from(context);
    }
    
    
    @Override
    public int getCount()
    {
        return mLeaders.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        LeaderList data=null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate (R.layout.leader_list_item, null);
           
            viewHolder.avatarImage=(ImageView) convertView.findViewById(R.id.img);
            viewHolder.nameText=(TextView) convertView.findViewById(R.id.name);
            viewHolder.telText=(TextView) convertView.findViewById(R.id.tel);
           
            
            // The holder is stored as the tag so the else branch can take it back when this view
            // is recycled.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        
       // The row's entry is read by position from the list given to the constructor; a null entry
       // leaves the texts and listener as they were.
       data = mLeaders.get(position);
        if(data!=null){
            viewHolder.nameText.setText(data.getRealName());
            viewHolder.telText.setText(data.getTelephone());
            // A fresh listener per bind ties the avatar to the entry this row now shows.
            viewHolder.avatarImage.setOnClickListener(new LeaderCallListener(this, data));
        
        }
        return convertView;
    }
    

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, which needs the
     * CALL_PHONE permission; FLAG_ACTIVITY_NEW_TASK lets the call start from a context that is not
     * an Activity. An empty number does nothing.
     */
    final  void callPhone(String phone) {
        if(!StringUtils.isEmpty(phone)){
        Uri uri = Uri.parse("tel:" + phone);
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(callIntent);
       }
    }
    
    
    private final class ViewHolder
    {
        ImageView avatarImage;

        TextView nameText ;
        
        TextView telText;
        
    }
}
