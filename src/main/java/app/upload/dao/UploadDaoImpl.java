/*
 * Stores UploadData rows in the upload_data table through a Room RoomDatabase. Each item's
 * optional UploadPostDetail is flattened into columns 6–13 on write and rebuilt on read. The
 * constructor builds the insert, delete, update and delete-all statements once. Each write method
 * wraps its statement in begin, setTransactionSuccessful and endTransaction, so an exception
 * leaves the table unchanged. Both bind methods share one column order and the two converter
 * fields. Both read methods decode rows with the same mapping and differ only in selecting isFeed
 * = 1 or 0.
 */
package app.upload.dao;

import android.database.Cursor;

import app.dalbevia.UploadData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class UploadDaoImpl implements UploadDao {
  /**
   * Database that every adapter and statement below is bound to; all transactions and queries in
   * this class run on it.
   */
  public final RoomDatabase __db;

  /**
   * Writes one full row per item; it is built once in the constructor and reused by insertAll.
   */
  public final EntityInsertionAdapter<UploadData> __insertionAdapterOfUploadData;

  /**
   * Deletes by primary key only; no other field of the passed item is read.
   */
  public final EntityDeletionOrUpdateAdapter<UploadData> __deletionAdapterOfUploadData;

  /**
   * Rewrites all thirteen columns of the row whose id matches the item's id.
   */
  public final EntityDeletionOrUpdateAdapter<UploadData> __updateAdapterOfUploadData;

  /**
   * Shared statement that empties the table; deleteAll must acquire it and release it after use.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns status into a nullable Integer code and back; a null code is stored as SQL NULL and read
   * back through fromCode(null).
   */
  public final UploadData.UploadStatusConverter processConverter = new UploadData.UploadStatusConverter();

  /**
   * Does the same for the detail's postType, stored in the postType column.
   */
  public final UploadData.PostTypeConverter postTypeConverter = new UploadData.PostTypeConverter();

  public UploadDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadData = new EntityInsertionAdapter<UploadData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means an item whose id already exists replaces that row instead of
        // failing on the key.
        return "INSERT OR REPLACE INTO `upload_data`(`id`,`process`,`canCancel`,`isFeed`,`postCreateionStatus`,`postType`,`torbetroName`,`feedPermission`,`message`,`deepLink`,`dalbeViaRepostPrefixJsonArray`,`mediaPath`,`starCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UploadData value) {
        // Placeholder positions follow the column list above: 1 id, 2 process (from progress), 3
        // canCancel, 4 isFeed, 5 status code, 6–13 detail fields.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.progress);
        final int _tmp;
        _tmp = value.canCancel ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        // The isFeed column takes isReady(), and getFeedUploads and getNonFeedUploads filter on
        // this stored value.
        _tmp_1 = value.isReady() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final Integer _tmp_2 = processConverter.toCode(value.status);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        // Detail columns are filled only when detail is present; otherwise all eight are NULL,
        // which is exactly the case the readers turn back into a null detail.
        final UploadData.UploadPostDetail _tmpDetail = value.detail;
        if (_tmpDetail != null) {
          final Integer _tmp_3 = postTypeConverter.toCode(_tmpDetail.postType);
          if (_tmp_3 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindLong(6, _tmp_3);
          }
          if (_tmpDetail.torbetroName == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpDetail.torbetroName);
          }
          if (_tmpDetail.feedPermission == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpDetail.feedPermission);
          }
          if (_tmpDetail.message == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpDetail.message);
          }
          if (_tmpDetail.deepLink == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpDetail.deepLink);
          }
          if (_tmpDetail.dalbeViaRepostPrefixJsonArray == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpDetail.dalbeViaRepostPrefixJsonArray);
          }
          if (_tmpDetail.mediaPath == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpDetail.mediaPath);
          }
          // flags is bound as a plain long, so a row with a detail always has a non-null
          // starCount; the readers then rebuild the detail even when all its strings and postType
          // are null.
          stmt.bindLong(13, _tmpDetail.flags);
        } else {
          // Example: id 5, progress 40, canCancel true, isReady() false and detail null bind 5,
          // 40, 1, 0, the status code, then NULL for 6–13; getNonFeedUploads later returns this
          // item with a null detail.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__deletionAdapterOfUploadData = new EntityDeletionOrUpdateAdapter<UploadData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `upload_data` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UploadData value) {
        // Only the id is bound, matching the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfUploadData = new EntityDeletionOrUpdateAdapter<UploadData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT aborts the statement on a constraint conflict; an item whose id has no
        // row changes nothing and inserts nothing.
        return "UPDATE OR ABORT `upload_data` SET `id` = ?,`process` = ?,`canCancel` = ?,`isFeed` = ?,`postCreateionStatus` = ?,`postType` = ?,`torbetroName` = ?,`feedPermission` = ?,`message` = ?,`deepLink` = ?,`dalbeViaRepostPrefixJsonArray` = ?,`mediaPath` = ?,`starCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UploadData value) {
        // Positions 1–13 are bound exactly as in the insertion adapter, so the two bind methods
        // must change together when a column is added.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.progress);
        final int _tmp;
        _tmp = value.canCancel ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isReady() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final Integer _tmp_2 = processConverter.toCode(value.status);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final UploadData.UploadPostDetail _tmpDetail = value.detail;
        if (_tmpDetail != null) {
          final Integer _tmp_3 = postTypeConverter.toCode(_tmpDetail.postType);
          if (_tmp_3 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindLong(6, _tmp_3);
          }
          if (_tmpDetail.torbetroName == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpDetail.torbetroName);
          }
          if (_tmpDetail.feedPermission == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpDetail.feedPermission);
          }
          if (_tmpDetail.message == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpDetail.message);
          }
          if (_tmpDetail.deepLink == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpDetail.deepLink);
          }
          if (_tmpDetail.dalbeViaRepostPrefixJsonArray == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpDetail.dalbeViaRepostPrefixJsonArray);
          }
          if (_tmpDetail.mediaPath == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpDetail.mediaPath);
          }
          stmt.bindLong(13, _tmpDetail.flags);
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // The 14th placeholder is the WHERE id, so the row is found by the same id it is rewritten
        // with.
        stmt.bindLong(14, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed.
        final String _query = "DELETE  FROM upload_data";
        return _query;
      }
    };
  }

  /**
   * Inserts every item inside one transaction: setTransactionSuccessful() marks it successful and endTransaction() ends it, so an
   * exception part way rolls back every earlier insert in the call. An empty array commits an
   * empty transaction.
   */
  public void insertAll(final UploadData... list) {
    __db.beginTransaction();
    try {
      // One compiled statement is acquired and rebound for each item, then released even if an
      // insert throws.
      __insertionAdapterOfUploadData.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching upload.id inside its own transaction; a missing row is not treated as
   * an error.
   */
  public void delete(final UploadData upload) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUploadData.handle(upload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the update adapter to each item in one transaction, so an exception on any item undoes
   * the earlier updates in the call; the affected-row count is discarded.
   */
  public void updateAll(final UploadData... list) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUploadData.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the shared statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns rows whose isFeed is 1, meaning items written while isReady() was true; an empty table
   * gives an empty list.
   */
  public List<UploadData> getFeedUploads() {
    final String _sql = "SELECT * FROM upload_data WHERE isFeed = 1";
    // The query takes zero bind arguments because the filter value is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("process");
      final int _cursorIndexOfCanCancel = _cursor.getColumnIndexOrThrow("canCancel");
      final int _cursorIndexOfIsReady = _cursor.getColumnIndexOrThrow("isFeed");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("postCreateionStatus");
      final int _cursorIndexOfDpostType = _cursor.getColumnIndexOrThrow("postType");
      final int _cursorIndexOfDarticonName = _cursor.getColumnIndexOrThrow("torbetroName");
      final int _cursorIndexOfDfeedPermission = _cursor.getColumnIndexOrThrow("feedPermission");
      final int _cursorIndexOfDmessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfDdeepLink = _cursor.getColumnIndexOrThrow("deepLink");
      final int _cursorIndexOfDfanFeedRepostPrefixJsonArray = _cursor.getColumnIndexOrThrow("dalbeViaRepostPrefixJsonArray");
      final int _cursorIndexOfDmediaPath = _cursor.getColumnIndexOrThrow("mediaPath");
      final int _cursorIndexOfDflags = _cursor.getColumnIndexOrThrow("starCount");
      // The list is presized to the row count, and moveToNext starts before the first row, so each
      // row is visited once.
      final List<UploadData> _result = new ArrayList<UploadData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadData _item;
        final UploadData.UploadPostDetail _tmpDetail;
        // A detail is rebuilt only if at least one of the eight detail columns is non-null,
        // because all eight being null is how a null detail was written.
        if (_cursor.isNull(_cursorIndexOfDpostType) && _cursor.isNull(_cursorIndexOfDarticonName) && _cursor.isNull(_cursorIndexOfDfeedPermission) && _cursor.isNull(_cursorIndexOfDmessage) && _cursor.isNull(_cursorIndexOfDdeepLink) && _cursor.isNull(_cursorIndexOfDfanFeedRepostPrefixJsonArray) && _cursor.isNull(_cursorIndexOfDmediaPath) && _cursor.isNull(_cursorIndexOfDflags)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = new UploadData.UploadPostDetail();
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfDpostType)) {
            _tmp = null;
          } else {
            // postType is read as an Integer so that NULL stays null for the converter instead of
            // becoming 0.
            _tmp = _cursor.getInt(_cursorIndexOfDpostType);
          }
          _tmpDetail.setPostType(postTypeConverter.fromCode(_tmp));
          _tmpDetail.setTorbetroName(_cursor.getString(_cursorIndexOfDarticonName));
          _tmpDetail.setFeedPermission(_cursor.getString(_cursorIndexOfDfeedPermission));
          _tmpDetail.setMessage(_cursor.getString(_cursorIndexOfDmessage));
          _tmpDetail.setDeepLink(_cursor.getString(_cursorIndexOfDdeepLink));
          _tmpDetail.setDalbeViaRepostPrefixJsonArray(_cursor.getString(_cursorIndexOfDfanFeedRepostPrefixJsonArray));
          _tmpDetail.setMediaPath(_cursor.getString(_cursorIndexOfDmediaPath));
          // Reached only when some detail column is non-null; starCount is read with getInt into
          // flags.
          _tmpDetail.flags = _cursor.getInt(_cursorIndexOfDflags);
        }
        _item = new UploadData();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCanCancel);
        // SQLite has no boolean type, so any non-zero value reads as true and the 0 or 1 written
        // by bind round-trips.
        _item.canCancel = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReady);
        // isFeed is read into the ready field, the counterpart of isReady() on write.
        _item.ready = _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        }
        // status uses the same null-preserving read as postType before it passes through the
        // converter.
        _item.setStatus(processConverter.fromCode(_tmp_3));
        _item.setDetail(_tmpDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as getFeedUploads but selects isFeed = 0; both readers must change
   * together when columns change.
   */
  public List<UploadData> getNonFeedUploads() {
    final String _sql = "SELECT * FROM upload_data WHERE isFeed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("process");
      final int _cursorIndexOfCanCancel = _cursor.getColumnIndexOrThrow("canCancel");
      final int _cursorIndexOfIsReady = _cursor.getColumnIndexOrThrow("isFeed");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("postCreateionStatus");
      final int _cursorIndexOfDpostType = _cursor.getColumnIndexOrThrow("postType");
      final int _cursorIndexOfDarticonName = _cursor.getColumnIndexOrThrow("torbetroName");
      final int _cursorIndexOfDfeedPermission = _cursor.getColumnIndexOrThrow("feedPermission");
      final int _cursorIndexOfDmessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfDdeepLink = _cursor.getColumnIndexOrThrow("deepLink");
      final int _cursorIndexOfDfanFeedRepostPrefixJsonArray = _cursor.getColumnIndexOrThrow("dalbeViaRepostPrefixJsonArray");
      final int _cursorIndexOfDmediaPath = _cursor.getColumnIndexOrThrow("mediaPath");
      final int _cursorIndexOfDflags = _cursor.getColumnIndexOrThrow("starCount");
      final List<UploadData> _result = new ArrayList<UploadData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadData _item;
        final UploadData.UploadPostDetail _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDpostType) && _cursor.isNull(_cursorIndexOfDarticonName) && _cursor.isNull(_cursorIndexOfDfeedPermission) && _cursor.isNull(_cursorIndexOfDmessage) && _cursor.isNull(_cursorIndexOfDdeepLink) && _cursor.isNull(_cursorIndexOfDfanFeedRepostPrefixJsonArray) && _cursor.isNull(_cursorIndexOfDmediaPath) && _cursor.isNull(_cursorIndexOfDflags)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = new UploadData.UploadPostDetail();
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfDpostType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfDpostType);
          }
          _tmpDetail.setPostType(postTypeConverter.fromCode(_tmp));
          _tmpDetail.setTorbetroName(_cursor.getString(_cursorIndexOfDarticonName));
          _tmpDetail.setFeedPermission(_cursor.getString(_cursorIndexOfDfeedPermission));
          _tmpDetail.setMessage(_cursor.getString(_cursorIndexOfDmessage));
          _tmpDetail.setDeepLink(_cursor.getString(_cursorIndexOfDdeepLink));
          _tmpDetail.setDalbeViaRepostPrefixJsonArray(_cursor.getString(_cursorIndexOfDfanFeedRepostPrefixJsonArray));
          _tmpDetail.setMediaPath(_cursor.getString(_cursorIndexOfDmediaPath));
          _tmpDetail.flags = _cursor.getInt(_cursorIndexOfDflags);
        }
        _item = new UploadData();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCanCancel);
        _item.canCancel = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReady);
        // ready is false for every row returned here, since the query only matches isFeed = 0.
        _item.ready = _tmp_2 != 0;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item.setStatus(processConverter.fromCode(_tmp_3));
        _item.setDetail(_tmpDetail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
