/*
 * Room DAO for the product table, covering upsert, deletion by entity or by id, an existence
 * check, a count, a full listing and a size cap.
 */
package com.qualedex.application.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualedex.application.model.Product

@Dao
interface ProductDao {
    /**
     * 插入或更新产品信息
     *
     * @param product 产品实体
     * @return 插入/更新后的行ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(product: Product): Long

    @Delete
    fun deleteProduct(product: Product)

    @Query("DELETE FROM product where id = :productId")
    fun deleteProductById(productId: String)

    /**
     * EXISTS gives 0 or 1, which Room returns as false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM product WHERE id = :productId)")
    fun existsByProductId(productId: String): Boolean

    /**
     * Sorts by id, not created_at, so this order can differ from the order trimToLimit uses.
     */
    @Query("SELECT * from product order by id desc")
    fun getAllProduct(): List<Product>

    @Query("SELECT COUNT(1) FROM product")
    fun getCount(): Int

    /**
     * Keeps the newest limit rows by created_at and deletes the rest. For example, 12 rows with
     * limit 10 loses the two oldest, and a limit of 0 deletes every row.
     */
    @Query("DELETE FROM product WHERE id NOT IN (SELECT id FROM product ORDER BY created_at DESC LIMIT :limit)")
    fun trimToLimit(limit: Int)

    /**
     * 删除所有产品
     */
    @Query("DELETE FROM product")
    fun deleteAll()
}
