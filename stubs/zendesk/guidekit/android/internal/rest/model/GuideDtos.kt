// Stand-in for the Zendesk guide kit's REST models (zendesk.guidekit, the help-centre SDK, not served):
// the article and attachment records, with the properties that its JSON adapters read and write.
package zendesk.guidekit.android.internal.rest.model

import java.time.LocalDateTime

data class ArticleDto(
    val authorId: Long?,
    val commentsDisabled: Boolean?,
    val createdAt: LocalDateTime?,
    val htmlUrl: String?,
    val labelNames: List<String?>?,
    val sectionId: Long?,
    val sourceLocale: String?,
    val updatedAt: LocalDateTime?,
    val voteCount: Int?,
    val voteSum: Int?,
    val body: String?,
    val draft: Boolean?,
    val id: Long,
    val locale: String,
    val name: String?,
    val outdated: Boolean?,
    val position: Int?,
    val promoted: Boolean?,
    val title: String?,
    val url: String?,
)

data class ArticleResponseDto(val article: ArticleDto)

data class AttachmentDto(
    val articleId: Long,
    val contentType: String?,
    val contentUrl: String?,
    val createdAt: LocalDateTime?,
    val displayFileName: String?,
    val fileName: String?,
    val relativePath: String?,
    val updatedAt: LocalDateTime?,
    val id: Long,
    val inline: Boolean?,
    val size: Long?,
    val url: String?,
)

data class AttachmentResponseDto(val articleAttachments: List<AttachmentDto>?)
