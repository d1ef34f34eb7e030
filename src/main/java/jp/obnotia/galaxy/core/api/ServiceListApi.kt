/*
 * Fetches the service list for callers through the class's companion object, so it is called as
 * ServiceListApi.show. A cached list comes back at once; otherwise a ServiceListServiceTask runs
 * on the shared executor.
 */
package jp.obnotia.galaxy.core.api

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.request.ServiceListServiceRequest
import jp.obnotia.galaxy.core.api.service.ServiceListServiceApi
import jp.obnotia.galaxy.core.api.task.ServiceListServiceTask
import jp.obnotia.galaxy.core.model.ServiceList

class ServiceListApi {

    companion object : ServiceListServiceApi {

        override fun show(menuName: String, completion: ((ServiceList?, String?) -> Unit)?) {
            // A cached service list is handed back without a request
            if (Core.module?.cacheManager?.hasServiceList() == true) {
                completion?.invoke(Core.module?.cacheManager?.serviceList, null)
                return
            }

            // The task's first callback value is dropped; only the list and message reach the
            // completion.
            ServiceListServiceTask { _, serviceList, message ->
                completion?.invoke(serviceList, message)
            }.executeOnGalaxyExecutor(ServiceListServiceRequest())
        }

    }

}
