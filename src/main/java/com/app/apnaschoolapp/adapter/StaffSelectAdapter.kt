package com.app.apnaschoolapp.adapter

import com.app.apnaschoolapp.model.classes.ClassData

/**
 * Staff groups come as class/section pairs too; only the row's label differs from the class list.
 */
class StaffSelectAdapter(list: List<ClassData>) : ClassSelectAdapter(list) {
    override fun label(item: ClassData) = "${item.`class`} - ${item.section} (${item.total_students})"
}
