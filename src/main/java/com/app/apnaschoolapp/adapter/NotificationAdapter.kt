/*
 * Binds NotificationData to item_notification rows showing title, body and date. MainActivity
 * creates it empty and fills it through updateData, which swaps the list and rebinds every row.
 */
package com.app.apnaschoolapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.model.notification.NotificationData

class NotificationAdapter(private var list: List<NotificationData>) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvBody: TextView = view.findViewById(R.id.tvBody)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.title
        holder.tvBody.text = item.body
        // Shows the created_at string as received; nothing formats it here.
        holder.tvDate.text = item.date
    }

    override fun getItemCount(): Int = list.size

    fun updateData(newList: List<NotificationData>) {
        list = newList
        notifyDataSetChanged()
    }
}
