// Stand-in for kotlin-reflect's internal CallableDescriptor that owns value parameters.
package app.descriptors

interface ParameterOwner
