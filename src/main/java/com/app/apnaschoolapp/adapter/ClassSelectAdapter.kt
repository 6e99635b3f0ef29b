/*
 * Checkbox list over ClassData. Selection lives in each item's isSelected, not in the adapter: the
 * checkbox writes it, selectAll sets it on every item and getSelectedItems filters by it. label is
 * open so a subclass changes only the row text.
 */
package com.app.apnaschoolapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.model.classes.ClassData

open class ClassSelectAdapter(private var list: List<ClassData>) :
    RecyclerView.Adapter<ClassSelectAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbSelect: CheckBox = view.findViewById(R.id.cbSelect)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.cbSelect.text = label(item)
        // Clear the listener first so a recycled row does not update the previous item.
        holder.cbSelect.setOnCheckedChangeListener(null)
        // Set while no listener is attached, so restoring the state doesn't write back to the
        // item.
        holder.cbSelect.isChecked = item.isSelected
        holder.cbSelect.setOnCheckedChangeListener { _, isChecked -> item.isSelected = isChecked }
    }

    /**
     * Class 5, section B, 30 students gives "Class 5 - B (30 students)".
     */
    open fun label(item: ClassData) = "Class ${item.`class`} - ${item.section} (${item.total_students} students)"

    override fun getItemCount(): Int = list.size

    /**
     * The new list brings its own isSelected values; nothing carries over from the old one.
     */
    fun updateData(newList: List<ClassData>) {
        list = newList
        notifyDataSetChanged()
    }

    fun selectAll(isSelected: Boolean) {
        list.forEach { it.isSelected = isSelected }
        notifyDataSetChanged()
    }

    /**
     * Returns the checked items themselves in list order; empty when none is checked.
     */
    fun getSelectedItems(): List<ClassData> = list.filter { it.isSelected }
}
