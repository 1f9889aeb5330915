/*
 * Adapts a list of Article beans for a list view, showing each article's title in an inflated row
 * layout. A null list is treated as empty by getCount and d.
 */
package com.freshchat.consumer.sdk.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Article;

import java.util.List;

public class a extends BaseAdapter {

    private final Context                    context;

    private final LayoutInflater             inflater;
    private List<Article>                    articles;

    public a(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView or getItemId.
        return articles != null ? articles.size() : 0;
    }

    public Article d(int position) {
        return articles != null ? articles.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return d(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses the article's id string as a long. A non-numeric id throws NumberFormatException.
        return Long.parseLong(articles.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and caches its title view in a holder only for new views. Recycled views
        // reuse the holder stored in their tag and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach false applies its layout params, and the list view
            // attaches the row itself.
            convertView = inflater.inflate(R.layout.freshchat_listitem_article, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.freshchat_article_listitem_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = articles.get(position).getTitle();

        holder.title.setText(title);

        return convertView;
    }

    static class ViewHolder {
        TextView title;
    }
}
