/*
 * Binds a list of ChildData to item_child rows, one per child, showing name, ID, class with
 * section, and status. updateData replaces the whole list and rebinds every row.
 */
package com.app.apnaschoolapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.model.children.ChildData

class ChildAdapter(private var list: List<ChildData>) :
    RecyclerView.Adapter<ChildAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvChildName: TextView = view.findViewById(R.id.tvChildName)
        val tvStudentId: TextView = view.findViewById(R.id.tvStudentId)
        val tvClassSection: TextView = view.findViewById(R.id.tvClassSection)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_child, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvChildName.text = item.name
        holder.tvStudentId.text = "ID: ${item.id}"
        // A missing class or section shows as "-": className "5" with no section gives "Class 5 -
        // -".
        holder.tvClassSection.text = "Class ${item.className ?: "-"} - ${item.section ?: "-"}"
        // A null status sets empty text, so a recycled row keeps no old value.
        holder.tvStatus.text = item.status ?: ""
    }

    override fun getItemCount(): Int = list.size

    fun updateData(newList: List<ChildData>) {
        list = newList
        notifyDataSetChanged()
    }
}
