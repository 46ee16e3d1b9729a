package app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * One statement and its binding, run as Room's insert adapter ([insert]) or as its update/delete
 * adapter ([update], [handle]), whichever the statement is.
 */
abstract class EntityAdapter<T : Any> : EntityInsertAdapter<T>() {
    public abstract override fun createQuery(): String

    public abstract override fun bind(statement: SQLiteStatement, entity: T)

    private val byKey = object : EntityDeleteOrUpdateAdapter<T>() {
        override fun createQuery(): String = this@EntityAdapter.createQuery()
        override fun bind(statement: SQLiteStatement, entity: T) = this@EntityAdapter.bind(statement, entity)
    }

    fun handle(connection: SQLiteConnection, entity: T): Int = byKey.handle(connection, entity)

    fun update(connection: SQLiteConnection, entity: T): Int = byKey.handle(connection, entity)
}
