package feedback

import com.qualedex.application.model.PSMedia

/**
 * One change to the proof pictures of the address feedback: either appending new pictures up to
 * the slot limit, or (replaceIndex set) putting one picture in place of the one at that index.
 * commit applies the change to the list; rollback puts back what commit changed.
 */
class ProofSlots(
    private val medias: MutableList<PSMedia>,
    private val maxCount: Int = 3,
    private val replaceIndex: Int?,
) {
    private var before: List<PSMedia>? = null
    private var replaced: PSMedia? = null

    /** How many picked pictures this change can take: one when replacing, else the free slots. */
    fun capacity(): Int = if (replaceIndex != null) 1 else (maxCount - medias.size).coerceAtLeast(0)

    fun commit(added: List<PSMedia>) {
        if (added.isEmpty()) return
        before = ArrayList(medias)
        val index = replaceIndex
        if (index != null && index in medias.indices) {
            replaced = medias[index]
            medias[index] = added.first()
        } else {
            medias.addAll(added.take(capacity()))
        }
    }

    fun rollback() {
        val saved = before ?: return
        medias.clear()
        medias.addAll(saved)
        before = null
        replaced = null
    }

    /** The picture that a committed replacement pushed out, for its files to be deleted. */
    fun replacedMedia(): PSMedia? = replaced
}
