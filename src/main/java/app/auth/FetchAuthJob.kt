/*
 * Runs the auth fetch for source through AuthProviders and returns that result unchanged.
 */
package app.auth

import app.login.AuthRepository
import app.login.BaseUser
import app.result.ApiResult

suspend fun fetchAuthJob(source: BaseUser, repository: AuthRepository): ApiResult<*> {
    return AuthProviders.fetchAuth(source, repository)
}
