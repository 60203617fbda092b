/*
 * Single-method interface that builds the animators to run on a given view.
 */
package animation

import android.animation.Animator
import android.view.View

/**
 视图动画提供者接口
 可以定义多个动画
 */
fun interface AnimatorProvider {
    fun createAnimators(view: View): Array<Animator>
}
