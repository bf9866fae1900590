# Stand-in for the DDR SDRAM core's constraint generator. It is not the core's script: with
# user_assignment_file (the variation's settings file, key=value lines) and constraints_out_file
# set by the caller, it writes a Tcl script of pin and I/O assignments for the memory interface:
# the DQS and DQ pins of each DQS group on the byte group it was placed on, and the clock pins.
if {![info exists user_assignment_file] || ![info exists constraints_out_file]} {
    puts "Error: user_assignment_file and constraints_out_file must be set"
    exit 1
}
set f [open $user_assignment_file]
while {[gets $f line] >= 0} {
    if {[regexp {^\s*([^=/ ]+)\s*=\s*(.*)$} $line -> key value]} {
        set setting([string trim $key]) [string trim $value]
    }
}
close $f
proc setting {name {default ""}} {
    global setting
    if {[info exists setting($name)]} { return $setting($name) }
    return $default
}
set prefix [setting ddr_pin_prefix ddr_]
if {$prefix eq "NULL_STRING"} { set prefix "" }
set instance [setting instance_name_1 [setting toplevel_name]]
set dq_per_dqs [setting mem_dq_per_dqs 8]
set out [open $constraints_out_file w]
puts $out "# Assignments for the DDR SDRAM interface of $instance"
puts $out "# (written by the constraint generator stand-in from $user_assignment_file)"
puts $out "set_global_assignment -name FAMILY \"[setting family]\""
puts $out "set_global_assignment -name DEVICE [setting device][setting package]"
set group 0
foreach bytegroup [setting byte_groups] {
    puts $out "set_location_assignment $bytegroup -to ${prefix}dqs\[$group\]"
    for {set bit 0} {$bit < $dq_per_dqs} {incr bit} {
        set dq [expr {$group * $dq_per_dqs + $bit}]
        puts $out "set_instance_assignment -name IO_STANDARD \"SSTL-2 CLASS II\" -to ${prefix}dq\[$dq\]"
    }
    puts $out "set_instance_assignment -name IO_STANDARD \"SSTL-2 CLASS II\" -to ${prefix}dqs\[$group\]"
    incr group
}
puts $out "set_instance_assignment -name IO_STANDARD \"SSTL-2 CLASS II\" -to [setting clock_pos_pin_name clk_to_sdram\[0\]]"
puts $out "set_instance_assignment -name IO_STANDARD \"SSTL-2 CLASS II\" -to [setting clock_neg_pin_name clk_to_sdram_n\[0\]]"
close $out
puts "Info: $group DQS groups constrained in $constraints_out_file"
