/*
 * Every check change on the group reaches FavoriteSort, including one made in code; a clearCheck
 * arrives as id -1.
 */
package app.listeners

import android.widget.RadioGroup
import com.lanretix.pass.launcher.favorite.FavoriteSort

/**
 * 並び替えのラジオボタンが選ばれたら, そのボタンの id を [FavoriteSort.onSortSelected] に渡す.
 */
class FavoriteSortCheckListener(private val favoriteSort: FavoriteSort) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        favoriteSort.onSortSelected(checkedId)
    }
}
