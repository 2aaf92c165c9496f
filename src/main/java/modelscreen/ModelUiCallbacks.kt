/*
 * A single-method callback: the list passes the chosen model and the object inside it together.
 */
package modelscreen

import com.obtarix.routemap.model.ModelItem
import com.obtarix.routemap.model.ObjectsItem

/**
 * What the model list asks of its screen when a model, and one of its objects, is picked.
 */
interface ModelUiCallbacks {
    fun selectModel(category: ModelItem, item: ObjectsItem)
}
