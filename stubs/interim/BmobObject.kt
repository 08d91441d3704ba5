// INTERIM, server branch only: stands in for the local Bmob replacement's cn.bmob.v3.BmobObject (issue 4)
// until that lands, so that WordSerch and KevenApi compile here. Delete stubs/interim/ at merge.
package cn.bmob.v3

open class BmobObject
