package tables

/** Renamed Room schema-info names. */
typealias IndexInfo = androidx.room.util.TableInfo.Index
typealias ColumnInfo = androidx.room.util.TableInfo.Column

/** The schema helper passes (pk, name, type, default, notNull, createdFrom); Room takes them in another order. */
fun ColumnInfo(primaryKeyPosition: Int, name: String, type: String, defaultValue: String?, notNull: Boolean, createdFrom: Int) =
    androidx.room.util.TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
