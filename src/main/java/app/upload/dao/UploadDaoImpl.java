package app.upload.dao;

import android.database.Cursor;

import app.dalbevia.UploadData;

import h.u.b;
import h.u.c;
import h.u.e;
import h.u.g_2;
import h.u.h_2;
import h.v.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps UploadData rows to the upload_data table. Field names and column names differ: progress is
 * stored in process, ready in isFeed, status in postCreateionStatus and detail.flags in starCount.
 */
public final class UploadDaoImpl implements UploadDao {
  public final e __db;

  public final c __insertionAdapterOfUploadData;

  public final b __deletionAdapterOfUploadData;

  public final b __updateAdapterOfUploadData;

  public final h_2 __preparedStmtOfDeleteAll;

  public final UploadData.UploadStatusConverter processConverter = new UploadData.UploadStatusConverter();

  public final UploadData.PostTypeConverter postTypeConverter = new UploadData.PostTypeConverter();

  public UploadDaoImpl(final e __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadData = new c<UploadData>(__db) {
      @Override
      public String c() {
        // OR REPLACE means inserting an id that already exists overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `upload_data`(`id`,`process`,`canCancel`,`isFeed`,`postCreateionStatus`,`postType`,`torbetroName`,`feedPermission`,`message`,`deepLink`,`dalbeViaRepostPrefixJsonArray`,`mediaPath`,`starCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(final f stmt, final UploadData value) {
        stmt.a(1, value.id);
        stmt.a(2, value.progress);
        final int _tmp;
        _tmp = value.canCancel ? 1 : 0;
        stmt.a(3, _tmp);
        final int _tmp_1;
        // The isFeed column is written from isReady(), so the feed queries below select rows by
        // readiness.
        _tmp_1 = value.isReady() ? 1 : 0;
        stmt.a(4, _tmp_1);
        // A null code from the converter is stored as SQL NULL, which reads back as a null code
        // for fromCode.
        final Integer _tmp_2 = processConverter.toCode(value.status);
        if (_tmp_2 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, _tmp_2);
        }
        // A null detail writes NULL into all eight detail columns, including starCount; the
        // readers turn an all-NULL detail back into a null detail.
        final UploadData.UploadPostDetail _tmpDetail = value.detail;
        if (_tmpDetail != null) {
          final Integer _tmp_3 = postTypeConverter.toCode(_tmpDetail.postType);
          if (_tmp_3 == null) {
            stmt.a(6);
          } else {
            stmt.a(6, _tmp_3);
          }
          if (_tmpDetail.torbetroName == null) {
            stmt.a(7);
          } else {
            stmt.a(7, _tmpDetail.torbetroName);
          }
          if (_tmpDetail.feedPermission == null) {
            stmt.a(8);
          } else {
            stmt.a(8, _tmpDetail.feedPermission);
          }
          if (_tmpDetail.message == null) {
            stmt.a(9);
          } else {
            stmt.a(9, _tmpDetail.message);
          }
          if (_tmpDetail.deepLink == null) {
            stmt.a(10);
          } else {
            stmt.a(10, _tmpDetail.deepLink);
          }
          if (_tmpDetail.dalbeViaRepostPrefixJsonArray == null) {
            stmt.a(11);
          } else {
            stmt.a(11, _tmpDetail.dalbeViaRepostPrefixJsonArray);
          }
          if (_tmpDetail.mediaPath == null) {
            stmt.a(12);
          } else {
            stmt.a(12, _tmpDetail.mediaPath);
          }
          // flags is bound unconditionally once detail exists, so starCount is non-null for every
          // row that has a detail.
          stmt.a(13, _tmpDetail.flags);
        } else {
          stmt.a(6);
          stmt.a(7);
          stmt.a(8);
          stmt.a(9);
          stmt.a(10);
          stmt.a(11);
          stmt.a(12);
          stmt.a(13);
        }
      }
    };
    this.__deletionAdapterOfUploadData = new b<UploadData>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `upload_data` WHERE `id` = ?";
      }

      @Override
      public void a(final f stmt, final UploadData value) {
        stmt.a(1, value.id);
      }
    };
    this.__updateAdapterOfUploadData = new b<UploadData>(__db) {
      @Override
      public String c() {
        // OR ABORT fails the statement on a constraint conflict. The id is bound twice: slot 1
        // sets it and slot 14 picks the row, so the id itself never changes.
        return "UPDATE OR ABORT `upload_data` SET `id` = ?,`process` = ?,`canCancel` = ?,`isFeed` = ?,`postCreateionStatus` = ?,`postType` = ?,`torbetroName` = ?,`feedPermission` = ?,`message` = ?,`deepLink` = ?,`dalbeViaRepostPrefixJsonArray` = ?,`mediaPath` = ?,`starCount` = ? WHERE `id` = ?";
      }

      @Override
      public void a(final f stmt, final UploadData value) {
        stmt.a(1, value.id);
        stmt.a(2, value.progress);
        final int _tmp;
        _tmp = value.canCancel ? 1 : 0;
        stmt.a(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isReady() ? 1 : 0;
        stmt.a(4, _tmp_1);
        final Integer _tmp_2 = processConverter.toCode(value.status);
        if (_tmp_2 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, _tmp_2);
        }
        final UploadData.UploadPostDetail _tmpDetail = value.detail;
        if (_tmpDetail != null) {
          final Integer _tmp_3 = postTypeConverter.toCode(_tmpDetail.postType);
          if (_tmp_3 == null) {
            stmt.a(6);
          } else {
            stmt.a(6, _tmp_3);
          }
          if (_tmpDetail.torbetroName == null) {
            stmt.a(7);
          } else {
            stmt.a(7, _tmpDetail.torbetroName);
          }
          if (_tmpDetail.feedPermission == null) {
            stmt.a(8);
          } else {
            stmt.a(8, _tmpDetail.feedPermission);
          }
          if (_tmpDetail.message == null) {
            stmt.a(9);
          } else {
            stmt.a(9, _tmpDetail.message);
          }
          if (_tmpDetail.deepLink == null) {
            stmt.a(10);
          } else {
            stmt.a(10, _tmpDetail.deepLink);
          }
          if (_tmpDetail.dalbeViaRepostPrefixJsonArray == null) {
            stmt.a(11);
          } else {
            stmt.a(11, _tmpDetail.dalbeViaRepostPrefixJsonArray);
          }
          if (_tmpDetail.mediaPath == null) {
            stmt.a(12);
          } else {
            stmt.a(12, _tmpDetail.mediaPath);
          }
          stmt.a(13, _tmpDetail.flags);
        } else {
          stmt.a(6);
          stmt.a(7);
          stmt.a(8);
          stmt.a(9);
          stmt.a(10);
          stmt.a(11);
          stmt.a(12);
          stmt.a(13);
        }
        // Slot 14 feeds the WHERE clause; leaving it out would leave the row selector unbound.
        stmt.a(14, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new h_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE  FROM upload_data";
        return _query;
      }
    };
  }

  /**
   * Inserts every item inside one transaction: j() marks it successful and d() ends it, so an
   * exception part way rolls back every earlier insert in the call. An empty array commits an
   * empty transaction.
   */
  public void insertAll(final UploadData... list) {
    __db.b();
    try {
      // One compiled statement is acquired and rebound for each item, then released in the finally
      // block even if an insert throws.
      final f _stmt = __insertionAdapterOfUploadData.a();
      try {
        for (final UploadData _item : list) {
          __insertionAdapterOfUploadData.a(_stmt, _item);
          // runs the insert on the wrapped platform statement
          ((h.v.a.g.e) _stmt).b.executeInsert();
        }
      } finally {
        __insertionAdapterOfUploadData.a(_stmt);
      }
      __db.j();
    } finally {
      __db.d();
    }
  }

  /**
   * Deletes the row whose id matches upload.id; other fields are ignored, and a missing id deletes
   * nothing.
   */
  public void delete(final UploadData upload) {
    __db.b();
    try {
      final f _stmt = __deletionAdapterOfUploadData.a();
      try {
        __deletionAdapterOfUploadData.a(_stmt, upload);
        ((h.v.a.g.e) _stmt).a();
      } finally {
        __deletionAdapterOfUploadData.a(_stmt);
      }
      __db.j();
    } finally {
      __db.d();
    }
  }

  /**
   * Updates each item by id within one transaction; items with no matching row change nothing and
   * raise no error.
   */
  public void updateAll(final UploadData... list) {
    __db.b();
    try {
      final f _stmt = __updateAdapterOfUploadData.a();
      try {
        for (final UploadData _item : list) {
          __updateAdapterOfUploadData.a(_stmt, _item);
          ((h.v.a.g.e) _stmt).a();
        }
      } finally {
        __updateAdapterOfUploadData.a(_stmt);
      }
      __db.j();
    } finally {
      __db.d();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released only after it ends, in
   * the same finally block.
   */
  public void deleteAll() {
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.b();
    try {
      ((h.v.a.g.e) _stmt).a();
      __db.j();
    } finally {
      __db.d();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  /**
   * Returns rows with isFeed = 1, that is those stored while isReady() was true; an empty table
   * yields an empty list.
   */
  public List<UploadData> getFeedUploads() {
    final String _sql = "SELECT * FROM upload_data WHERE isFeed = 1";
    final g_2 _statement = g_2.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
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
      // Sizing the list from the cursor count avoids regrowth while rows are copied.
      final List<UploadData> _result = new ArrayList<UploadData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadData _item;
        final UploadData.UploadPostDetail _tmpDetail;
        // Detail is null only when all eight detail columns are NULL. If any one holds a value, a
        // detail is built and its remaining NULL strings stay null.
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
          // getInt on a NULL starCount returns 0 under SQLite's conversion, so a detail rebuilt
          // without starCount gets flags 0.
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
        // ready is assigned from the isFeed column, the reverse of how insert and update wrote it.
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
      // The cursor is closed and the query statement released even when reading throws, for
      // example on a missing column.
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Same mapping as getFeedUploads, limited to rows stored while isReady() was false.
   */
  public List<UploadData> getNonFeedUploads() {
    final String _sql = "SELECT * FROM upload_data WHERE isFeed = 0";
    final g_2 _statement = g_2.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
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
      _statement.b();
    }
  }
}
