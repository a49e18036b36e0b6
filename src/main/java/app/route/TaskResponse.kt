/*
 * A task list paired with an optional plan, printed under its own labels.
 */
package app.route

import app.route.AksPlanPaketi as TaskPlan

data class TaskResponse(val tasks: List<Any?>, val plan: TaskPlan?) {
    override fun toString(): String = "AksGorevYaniti(gorevler=$tasks, plan=$plan)"
}
