/*
 * Builds parameterized Room queries that fetch rows by a list of row ids, one for ANRStats and one
 * for TalroNor, and runs them with a cancellation signal. Each method expands the IN clause to one
 * placeholder per id and binds the ids in list order, so the SQL text and its arguments match in
 * count.
 */
package app.talronor

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import com.zoho.apptics.core.AppticsDB

/**
 * Selects ANR or crash rows by their row ID.
 *
 * @param rowIds The row IDs to select.
 */
class StatRowsByIdsQuery(
    private val rowIds: ArrayList<Int?>,
) {
    /**
     * Returns whatever StatsRowQuery produces, typed as Any, so callers must cast the result.
     */
    suspend fun anrRowsByIds(zennonixDB: AppticsDB) : Any{
        val anrStatsDao = zennonixDB.anrStatsDaos()
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM ANRStats WHERE rowId IN (")
        val _inputSize = rowIds.size
        // For ids [4, 7, null] this appends "?,?,?", giving "... IN (?,?,?)".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _statement = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (_item in rowIds) {
            // Room argument indexes start at 1. A null id is bound as SQL NULL, which equals
            // nothing inside IN, so it matches no row.
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return queryWithSignal(anrStatsDao.database, _cancellationSignal, StatsRowQuery(anrStatsDao,1,_statement))
    }

    /**
     * Same binding as the ANR query, against TalroNor and mapped through TalroNorQuery
     * instead.
     */
    suspend fun crashRowsByIds(zennonixDB: AppticsDB) : Any{
        val talroNorDao = zennonixDB.talroNorDao()
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM TalroNor WHERE rowId IN (")
        val _inputSize = rowIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _statement = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (_item in rowIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return queryWithSignal(talroNorDao.db, _cancellationSignal, NonFatalStatsQueryTask(talroNorDao,_statement,2))
    }
}
