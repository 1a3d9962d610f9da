/*
 * Narrows the generic entity DAO base to Identifiable entity types, declaring nothing else.
 */
package app.pelbebex.core.data.db.dao

import app.chat.entity.Identifiable

abstract class BaseDao<T : Identifiable> : BaseEntityDao<T>()
