package photography

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merchant.AppNavigator
import app.util.AppUtils
import app.util2.ScreenUtils
import app.viewmodel.PhotographyRequestError
import app.viewmodel.PhotographyServiceListResult
import app.viewmodel.PhotographyViewModel
import com.qualedex.application.model.PhotographyService
import ui.topsnackbar.ImageLoader

/**
 * First tab of PhotographyDetailActivity (商家首页): the services of one photography studio
 * (Sheying/ProductList) in a two-column grid, one page at a time as the list scrolls to its end.
 * A tap opens the service with the studio the host activity has loaded.
 */
class ApiServiceHolder : Fragment() {

    private val viewModel by lazy { ViewModelProvider(this)[PhotographyViewModel::class.java] }
    private val services = ArrayList<PhotographyService>()
    private var photographyId = ""
    private var page = 1
    private var total = 0
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = GridLayoutManager(inflater.context, 2)
        recyclerView.adapter = ServiceAdapter()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Next page once the last row shows, while the server reports more.
                if (!recyclerView.canScrollVertically(1) && !loading && services.size < total) {
                    load(page + 1)
                }
            }
        })
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photographyId = arguments?.getString(PHOTOGRAPHY_ID).orEmpty()
        viewModel.serviceListResult.observe(viewLifecycleOwner, Observer(::onPageLoaded))
        viewModel.message.observe(viewLifecycleOwner, Observer(::onError))
        if (services.isEmpty()) load(1)
    }

    private fun load(page: Int) {
        loading = true
        viewModel.requestPhotographyServiceList(page, photographyId)
    }

    private fun onPageLoaded(result: PhotographyServiceListResult) {
        if (!viewModel.isServiceListCached(result.requestId)) return
        loading = false
        if (result.page == 1) services.clear()
        page = result.page
        total = result.response.total
        services.addAll(result.response.items.orEmpty())
        (view as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }

    private fun onError(event: PhotographyRequestError) {
        if (event.type != "photography_service_list") return
        loading = false
        if (event.code != 1002) Toast.makeText(context, event.msg, Toast.LENGTH_SHORT).show()
    }

    private fun openService(service: PhotographyService) {
        val activity = activity ?: return
        val photography = ViewModelProvider(activity)[PhotographyViewModel::class.java].photographyLiveData.value ?: return
        AppNavigator.openPhotographyService(activity, photography, service.id.orEmpty())
    }

    private inner class ServiceAdapter : RecyclerView.Adapter<ServiceAdapter.Holder>() {

        inner class Holder(view: LinearLayout, val image: ImageView, val name: TextView, val characters: TextView, val price: TextView) :
            RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            // Square cells: half the width left after 8dp of gutter.
            val size = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(8f)) / 2
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.setPadding(ScreenUtils.dp2px(2f), ScreenUtils.dp2px(2f), ScreenUtils.dp2px(2f), ScreenUtils.dp2px(6f))
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            root.addView(image, LinearLayout.LayoutParams(size, size))
            val name = TextView(context)
            val characters = TextView(context)
            val price = TextView(context)
            price.gravity = Gravity.START
            root.addView(name)
            root.addView(characters)
            root.addView(price)
            return Holder(root, image, name, characters, price)
        }

        override fun getItemCount(): Int = services.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = services[position]
            ImageLoader.loadImage(holder.itemView.context, holder.image, item.index_image)
            holder.name.text = item.brand.orEmpty() + "&" + item.article_number.orEmpty()
            holder.characters.text = item.characters.orEmpty()
            // A price of exactly "0" reads 面议 (negotiable).
            holder.price.text = if (item.price == "0") "面议" else AppUtils.formatPrice("￥" + item.price.orEmpty())
            holder.itemView.setOnClickListener { openService(item) }
        }
    }

    companion object {
        private const val PHOTOGRAPHY_ID = "photography_id"

        fun newInstance(photographyId: String): Fragment = ApiServiceHolder().apply {
            arguments = Bundle().apply { putString(PHOTOGRAPHY_ID, photographyId) }
        }
    }
}
